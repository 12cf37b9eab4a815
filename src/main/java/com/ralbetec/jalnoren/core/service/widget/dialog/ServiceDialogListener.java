package com.ralbetec.jalnoren.core.service.widget.dialog;

/**
 * 家长验证弹窗的回调
 */
public interface ServiceDialogListener {

    /** 答对了，弹窗已关闭 */
    void onConfirm();

    /** 答错了，弹窗换一道题继续显示 */
    void onCancel();

    /** 弹窗已消失（无论以何种方式） */
    void onNeutral();

    /** 点了关闭 */
    void onClose();
}
