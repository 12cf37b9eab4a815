/*
 * Shows a modal check that asks for the product of two random small numbers and reports the
 * outcome through a ServiceDialogListener. Each show() generates a fresh question and hides the
 * error tip. The confirm button compares the typed answer with the stored one; a wrong answer
 * replaces the question and shows the tip without closing the dialog. Every dismissal also
 * triggers onNeutral through the dismiss listener, whether it comes from a correct answer, the
 * close button or, when cancelable, the back key or an outside touch.
 */
package com.ralbetec.jalnoren.core.service.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbetec.jalnoren.core.service.R;
import com.ralbetec.jalnoren.core.util.ScreenUtil;

import java.util.Random;

/**
 * 家长验证弹窗：出一道乘法题，输入正确答案才算通过
 */
public class ServiceDialog extends Dialog {

    private final Random random = new Random();
    private final TextView questionView;
    private final EditText answerView;
    private final TextView tipView;
    /**
     * Correct result for the question currently on screen; newQuestion rewrites it.
     */
    private int answer;

    /**
     * @param cancelable 返回键、点击弹窗外可关闭
     * @param title      标题，为空时不显示
     * @param htmlMsg    提示文字，按html显示，为空时不显示
     */
    public ServiceDialog(Context context, final ServiceDialogListener listener, boolean cancelable, String title, String htmlMsg) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.service_dialog_parent_check);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        // The transparent window background lets the layout's own shape show through. The width is
        // 80% of the screen, e.g. 864 px on a 1080 px screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout((int) (ScreenUtil.getScreenWidth(context) * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView titleView = findViewById(R.id.service_dialog_tv_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        TextView messageView = findViewById(R.id.service_dialog_tv_msg);
        // Html.fromHtml is only called for non-empty text; empty or null text leaves the view
        // hidden.
        messageView.setText(TextUtils.isEmpty(htmlMsg) ? "" : Html.fromHtml(htmlMsg));
        messageView.setVisibility(TextUtils.isEmpty(htmlMsg) ? View.GONE : View.VISIBLE);
        questionView = findViewById(R.id.service_dialog_tv_question);
        answerView = findViewById(R.id.service_dialog_et_answer);
        tipView = findViewById(R.id.service_dialog_tv_tip);

        findViewById(R.id.service_dialog_tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed and compared as text, so " 21 " matches a question of 3 ×
                // 7, while "021" or an empty field does not.
                if (String.valueOf(answer).equals(answerView.getText().toString().trim())) {
                    dismiss();
                    if (listener != null) {
                        listener.onConfirm();
                    }
                } else {
                    // A wrong answer gets a new question and a cleared field, so the same question
                    // cannot be guessed at repeatedly. The dialog stays open and onCancel is sent.
                    newQuestion();
                    tipView.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            }
        });
        findViewById(R.id.service_dialog_tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onNeutral();
                }
            }
        });
    }

    /**
     * 每次显示都换一道新题
     */
    @Override
    public void show() {
        newQuestion();
        // The tip is hidden on each show, so an error from an earlier attempt does not carry over.
        tipView.setVisibility(View.GONE);
        super.show();
    }

    private void newQuestion() {
        // nextInt(8) yields 0..7, so each factor is 2..9 and the answer lies in 4..81.
        int a = 2 + random.nextInt(8);
        int b = 2 + random.nextInt(8);
        answer = a * b;
        questionView.setText(getContext().getString(R.string.service_dialog_question, a, b));
        answerView.setText("");
    }
}
