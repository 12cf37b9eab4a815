/*
 * Callbacks for the confirm and cancel buttons of CommonDialog.
 */
package com.ralbetec.jalnoren.core.widget.dialog;

/**
 * 通用确认弹窗的按钮回调
 */
public interface CommonDialogListener {

    void onConfirm();

    void onCancel();
}
