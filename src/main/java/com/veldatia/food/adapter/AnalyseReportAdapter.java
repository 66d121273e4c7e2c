/*
 * Lists analysis reports with their date, score and calorie total. Each row stores its report as
 * the view's tag, and two listener fields shared by all rows read it back. A tap opens the
 * report's web page in the browser screen. A long press asks for confirmation and then hands the
 * report to the activity's deleteReport. The adapter itself never removes items from its list.
 */
package com.veldatia.food.adapter;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.food.AnalyseHomeActivity;
import com.veldatia.food.BrowserActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.AnalyseReport;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.view.LightAlertDialog;
import com.veldatia.food.volley.BaseJsonRequest;
import com.veldatia.food.volley.client.BooheeClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Date;
import java.util.List;

public class AnalyseReportAdapter extends
        RecyclerView.Adapter<AnalyseReportAdapter.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View    contentView;
        public TextView timeView;
        public TextView scoreView;
        public TextView caloryView;

        public ViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.view_item);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            scoreView = (TextView) itemView.findViewById(R.id.tv_score);
            caloryView = (TextView) itemView.findViewById(R.id.tv_calory);
        }
    }

    private List<AnalyseReport> reports;
    private String              unit;
    /**
     * Used to show the confirmation dialog, to request deletion and as the context for starting
     * the browser screen.
     */
    protected    AnalyseHomeActivity activity;

    public AnalyseReportAdapter(AnalyseHomeActivity activity,
            List<AnalyseReport> reports) {
        this.activity = activity;
        this.reports = reports;
        this.unit = activity.getString(R.string.analyse_unit_fen);
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View choicenessView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_analyse_report, parent, false);
        ViewHolder vh = new ViewHolder(choicenessView);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AnalyseReport report = reports.get(position);

        // The shared listeners identify the report only through this tag, and each rebind
        // overwrites it on a reused row.
        holder.contentView.setTag(report);

        holder.contentView.setOnLongClickListener(itemLongClickListener);
        holder.contentView.setOnClickListener(itemClickListener);

        // The Date constructor treats report.time as milliseconds since the epoch; the pattern
        // gives a four-digit year, month and day joined by dots.
        String time = DateFormatUtils.date2string(new Date(report.time), "yyyy.MM.dd");
        holder.timeView.setText(time);
        holder.scoreView.setText(String.valueOf(report.score));
        // %d needs an integer-typed total_calory; a value of 350 is shown as "350千卡".
        holder.caloryView.setText(String.format("%d千卡", report.total_calory));
    }

    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Skips the dialog when the activity is gone or finishing, since a dialog cannot be
            // shown on a window that is going away.
            if (null != activity && !activity.isFinishing()) {
                final AnalyseReport report = (AnalyseReport) v.getTag();
                if (null != report) {
                    // Any exception while building or showing the dialog is printed and otherwise
                    // ignored, so the long press fails silently.
                    try {
                        LightAlertDialog dialog = LightAlertDialog.create(
                                activity, activity.getString(R.string.app_name),
                                activity.getString(R.string.report_delete));
                        dialog.setCancelable(true);
                        dialog.setNegativeButton(
                                R.string.common_button_cancel, null);
                        dialog.setPositiveButton(R.string.common_button_submit,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        // Deletion is handed to the activity, which must update
                                        // the list and the adapter itself.
                                        activity.deleteReport(report);
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                });
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Always consumes the long press, even when no dialog was shown, so the normal click
            // does not fire after it.
            return true;
        }
    };

    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            AnalyseReport report = (AnalyseReport) v.getTag();
            if (null != report) {
                // For report id 42 the path ends in /fb/v1/diets/42.html under the base address
                // that the client returns for "food".
                String path = BooheeClient.getBaseUrl("food")
                        + String.format("/fb/v1/diets/%1$d.html", report.id);
                // The default parameters are turned into a query string for the path, and the
                // share flag is appended directly after it.
                String url = BaseJsonRequest.getUrlWithQueryString(path,
                        BaseJsonRequest.addDefaultParams(path, null)) + "&share=true";
                BrowserActivity.start(activity, url);
            }
            // The click is tracked even when the row carries no report.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
