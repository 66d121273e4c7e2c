// Stand-in for Android-PickerView 2.x's OptionsPickerView (com.bigkoo.pickerview, not served): a
// bottom dialog with one wheel of options, or two where the second wheel's list follows the first
// (linked) or is the same for every first option (not linked). 确定 hands the chosen indexes to
// the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final NumberPicker wheel1;
    private NumberPicker wheel2;
    private ArrayList<ArrayList<T>> options2Items;
    private boolean linkage;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
        wheel1 = addWheel();
    }

    public void setPicker(ArrayList<T> optionsItems) {
        setValues(wheel1, texts(optionsItems), 0);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        this.options2Items = options2Items;
        this.linkage = linkage;
        setValues(wheel1, texts(options1Items), 0);
        wheel2 = addWheel();
        setValues(wheel2, texts(secondList(0)), 0);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (OptionsPickerView.this.linkage) {
                    setValues(wheel2, texts(secondList(newVal)), wheel2.getValue());
                }
            }
        });
    }

    public void setSelectOptions(int option1) {
        wheel1.setValue(option1);
    }

    public void setSelectOptions(int option1, int option2) {
        wheel1.setValue(option1);
        if (wheel2 != null) {
            setValues(wheel2, texts(secondList(option1)), option2);
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    private List<T> secondList(int option1) {
        int index = linkage ? option1 : 0;
        return index < options2Items.size() ? options2Items.get(index) : new ArrayList<T>();
    }

    private String[] texts(List<T> items) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        return texts;
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            // The third index is always 0. This stub has no third wheel, while the published
            // picker can take a third, linked options list and reports its choice here.
            listener.onOptionsSelect(wheel1.getValue(), wheel2 == null ? 0 : wheel2.getValue(), 0);
        }
    }
}
