/*
 * Shows a full-screen, transparent, undimmed dialog with a title, a message and up to three
 * stacked buttons. Callers fill it through the setters before it is shown, because setupViews
 * copies title, message and the button list into views only once, in onCreateView. With
 * forceUpdate set, back presses go to the host activity and taps outside the card show an error
 * toast, so neither closes the dialog. onDismiss passes the event on to an optional listener
 * unless setSuppressDismiss(true) was called.
 */
package com.ralbetec.jalnoren.core.service.widget.commondialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.core.util.DensityUtil;
import com.ralbetec.jalnoren.core.util.ScreenUtil;
import com.ralbetec.jalnoren.core.service.R;
import com.ralbetec.jalnoren.core.service.app.ErrorToaster;

import java.util.ArrayList;
import java.util.List;

public class CommonDialog extends DialogFragment {

    private String title;
    private String message;
    /**
     * When true, neither the back key nor an outside tap dismisses the dialog; it is read when
     * each event arrives, so changing it after showing takes effect.
     */
    boolean forceUpdate;

    LinearLayout rootLayout;
    LinearLayout dialogLayout;
    TextView titleView;
    TextView messageView;
    LinearLayout buttonLayout;

    /**
     * Grows with every add call and is never cleared; only the first three entries become buttons.
     */
    private List<DialogButtonItem> buttons = new ArrayList<>();

    private boolean suppressDismissListener = false;

    private DialogInterface.OnDismissListener dismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the full-screen, no-title theme is in place before the fragment
        // builds its Dialog.
        setStyle(DialogFragment.STYLE_NORMAL,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // 设置窗口透明度
        windowParams.dimAmount = 0f;
        // 把属性添加到对话框中
        window.setAttributes(windowParams);
    }

    @Override
    public void onResume() {
        // Each resume sets the window to the screen width and height reported by ScreenUtil.
        super.onResume();
        // 宽高以屏幕为基准
        getDialog().getWindow().setLayout(ScreenUtil.getScreenWidth(getActivity()),
                ScreenUtil.getScreenHeight(getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment places the returned view in the dialog itself.
        View view = inflater.inflate(R.layout.common_dialog, container, false);
        // 背景设为透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置按钮
        setupViews(view);
        return view;
    }

    private void setupViews(View rootView) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean onKey = false;
                    // Only the UP half of a back press is handled; returning true for it stops the
                    // dialog's default back handling, while DOWN returns false.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        onKey = true;
                        if (forceUpdate) {
                            // Hands the back press to the host activity and leaves the dialog
                            // open.
                            getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, event);
                        } else {
                            dismiss();
                        }
                    }
                    return onKey;
                }
            });
        }
        titleView = rootView.findViewById(R.id.common_dialog_tv_title);
        titleView.setText(title);
        messageView = rootView.findViewById(R.id.common_dialog_tv_msg);
        messageView.setText(message);
        rootLayout = rootView.findViewById(R.id.common_dialog_ll_root);
        buttonLayout = rootView.findViewById(R.id.common_dialog_ll_btn);
        dialogLayout = rootView.findViewById(R.id.common_dialog_ll_dialog);
        // Setting even a null listener makes the card clickable, so taps on it are consumed and
        // never reach the root's outside-tap handler below.
        dialogLayout.setOnClickListener(null);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forceUpdate) {
                    ErrorToaster.show(getActivity(), "您需要安装最新的版本，才能继续使用哦");
                } else {
                    dismiss();
                }
            }
        });

        // Caps the count at three: with five items added, only indices 0 to 2 become buttons.
        int buttonSize = buttons.size();
        final int maxNumButton = 3;
        if (buttonSize > maxNumButton) {
            buttonSize = maxNumButton;
        }
        for (int i = 0; i < buttonSize; i++) {
            DialogButtonItem item = buttons.get(i);
            Button button = new Button(getActivity());
            // The view id equals the list index, so ids are 0, 1 or 2.
            button.setId(i);
            button.setText(item.getText());
            button.setOnClickListener(item.getClickListener());
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            button.setTextColor(item.getTextColor());
            button.setBackgroundDrawable(item.getBackground());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DensityUtil.dp2px(190),
                    DensityUtil.dp2px(40));
            // Exactly two buttons get an 18 dp top gap each; one or three buttons get 7 dp.
            if (buttonSize == 2) {
                params.setMargins( 0, DensityUtil.dp2px(18),0,  0);
            } else {
                // 按钮之间的距离
                params.setMargins(0, DensityUtil.dp2px(7), 0, 0);
            }
            button.setLayoutParams(params);
            buttonLayout.addView(button);
        }
    }

    /**
     * Like setMessage, this only has an effect before onCreateView, since the text is copied into
     * the view once.
     */
    public void setTitle(String titleText) {
        this.title = titleText;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void addButtons(List<DialogButtonItem> buttons) {
        // A null list is ignored; entries past the third overall are kept but never shown.
        if (buttons != null) {
            this.buttons.addAll(buttons);
        }
    }

    public void addButton(DialogButtonItem button) {
        this.buttons.add(button);
    }

    /**
     * @param suppress whether don't send dismiss callback
     */
    public void setSuppressDismiss(boolean suppress) {
        this.suppressDismissListener = suppress;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // super runs first; the listener is skipped when none is set or suppression is on.
        if (dismissListener != null && !suppressDismissListener) {
            dismissListener.onDismiss(dialog);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }
}
