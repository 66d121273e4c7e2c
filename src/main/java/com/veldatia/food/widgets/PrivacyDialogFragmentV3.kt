/*
 * Shows a centred privacy-consent dialog that the user can leave only through its close icon or
 * agree button, and each path reports to the listener. onCreateView inflates the layout,
 * onViewCreated wires both buttons and the link text, and onActivityCreated sizes the window and
 * turns off cancelling. The two bracketed titles in the text open agreement pages through
 * BrowserActivity.comePrivacy. Close dismisses and calls cancel(), while agree dismisses and calls
 * onAgreeClickListener(). Both calls are skipped when no listener was set.
 */
package com.veldatia.food.widgets

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.food.BrowserActivity
import com.veldatia.food.R
import com.veldatia.food.fragment.BaseDialogFragment
import com.veldatia.food.util.ViewUtils

class PrivacyDialogFragmentV3 : BaseDialogFragment() {
    /**
     * Receives both outcomes; while null, either button only dismisses.
     */
    private var onAgreeClickListener: AgreeClickListener? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_privacy, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(view: View?) {
        view?.findViewById<ImageView>(R.id.iv_cancel)?.let {
            it.setOnAvoidMultipleClickListener {
                dismiss()
                // Reports that the dialog was closed without agreeing, after dismiss has been
                // requested.
                onAgreeClickListener?.cancel()
            }
        }
        view?.findViewById<SuperButton>(R.id.sbt_agree)?.let {
            it.setOnAvoidMultipleClickListener {
                dismiss()
                // Dismiss comes first, so the agree callback runs while the dialog is already
                // closing.
                onAgreeClickListener?.onAgreeClickListener()
            }
        }

        view?.findViewById<TextView>(R.id.tv_privacy_link)?.let {
            initAgreementView(it)
        }
    }

    private fun initAgreementView(textView: TextView) {
        // Span offsets depend on this exact 20-character text: the first bracketed title spans
        // indices 2–7 and the joining character sits at 8. The second title spans 9–19.
        val agreementStr = "查看《用户协议》和《示例饮食库隐私政策》"
        val ss = SpannableStringBuilder(agreementStr)
        //设置字体颜色
        val colorSpan1 =
            ForegroundColorSpan(Color.parseColor("#00CDA2"))
        // Exclusive end, so 2..8 colours indices 2 through 7, the first title with its brackets.
        ss.setSpan(colorSpan1, 2, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val colorSpan2 =
            ForegroundColorSpan(Color.parseColor("#00CDA2"))
        // 9..20 ends exactly at the string length; any larger end makes setSpan throw.
        ss.setSpan(colorSpan2, 9, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Needed for taps on the ClickableSpans to reach their onClick.
        textView.movementMethod = LinkMovementMethod.getInstance()
        //设置部分文字点击事件
        val clickableSpan1: ClickableSpan = TextUserAgreement()
        ss.setSpan(clickableSpan1, 2, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val clickableSpan2: ClickableSpan = TextPrivacyAgreement()
        ss.setSpan(clickableSpan2, 9, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Hides the pressed-link background tint.
        textView.highlightColor = Color.TRANSPARENT
        textView.text = ss
    }

    private inner class TextUserAgreement : ClickableSpan() {
        override fun onClick(widget: View) {
            // comePrivacy takes only the context and URL; context comes from the enclosing
            // fragment, which is why this class is inner.
            BrowserActivity.comePrivacy(context, "https://one.foodapp.example/store/pages/food_user_privacy")
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Sets the link paint colour and removes the underline applied by
            // super.updateDrawState.
            ds.color = Color.parseColor("#5DCD73")
            ds.isUnderlineText = false
        }
    }

    private inner class TextPrivacyAgreement : ClickableSpan() {
        override fun onClick(widget: View) {
            BrowserActivity.comePrivacy(context, "https://one.foodapp.example/store/pages/food_privacy_2021")
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#5DCD73")
            ds.isUnderlineText = false
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // dialog!! throws if the dialog has not been created by this point.
        val window = dialog!!.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            val lp = window.attributes
            // For example, 1080 px * 0.72 = 777.6, and toInt truncates it to 777 px.
            lp.width = (ViewUtils.getScreenWidth(activity) * 0.72f).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
            // Zero-alpha colour leaves only the layout's own background visible.
            window.setBackgroundDrawable(ColorDrawable(0))

            dialog?.setCanceledOnTouchOutside(false)
            // Together with the previous line this blocks both outside taps and the back key, so a
            // user can close the dialog only through the two buttons.
            dialog?.setCancelable(false)
        }
    }

    /**
     * 设置点击同意接口监听器
     *
     * @param onAgreeClickListener AgreeClickListener
     */
    fun setOnPrivacyAgreeListener(onAgreeClickListener: AgreeClickListener): PrivacyDialogFragmentV3 {
        this.onAgreeClickListener = onAgreeClickListener
        // Returning this allows chaining after newInstance().
        return this
    }

    /**
     * Unlike the listener in PrivacyDialogFragment, this one also receives cancel() from the close
     * icon.
     */
    interface AgreeClickListener {
        fun onAgreeClickListener()
        fun cancel()
    }

    companion object {
        /**
         * No arguments are stored, so the listener has to be attached separately after
         * construction.
         */
        fun newInstance(): PrivacyDialogFragmentV3 {
            return PrivacyDialogFragmentV3()
        }
    }
}
