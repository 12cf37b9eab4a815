/*
 * Collects feedback text and optional contact details and submits them through FeedbackPresenter.
 * doSubmit trims and filters both inputs and rejects empty content. It then checks the network,
 * shows a progress dialog and calls submitFeedback with 2 as the third argument. The presenter
 * answers through showSuccess, which toasts and finishes the hosting activity, or showFailure,
 * which toasts and dismisses the dialog so the user can try again. A separate join-us link asks
 * for confirmation in a dialog before calling TextFilter.joinGroup.
 */
package com.ralbetec.jalnoren.android.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.jalnoren.android.setting.mvp.FeedbackContract;
import com.ralbetec.jalnoren.android.setting.mvp.FeedbackPresenterImpl;
import com.ralbetec.jalnoren.android.setting.util.TextFilter;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.NumberUtils;
import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.service.BaseFragment;
import com.ralbetec.jalnoren.core.service.app.ErrorToaster;
import com.ralbetec.jalnoren.core.widget.dialog.CommonDialog;
import com.ralbetec.jalnoren.core.widget.dialog.CommonDialogListener;

/**
 * 设置界面-意见反馈页面
 */
public class FeedbackFragment extends BaseFragment implements FeedbackContract.FeedbackView {
    @BindView(R.id.setting_et_content)
    EditText et_content;
    @BindView(R.id.setting_et_contact)
    EditText et_contact;
    @BindView(R.id.setting_tv_submit)
    TextView tv_submit;
    @BindView(R.id.setting_tv_join_us)
    TextView tv_join_us;
    /**
     * Created only when the activity is alive in initView, so it may be null. Every use is
     * guarded.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the last trimmed and filtered input from doSubmit.
     */
    private String content;
    private String contact;

    protected MvpPresenter getPresenter() {
        return createPresenter();
    }

    /**
     * 描述 :创建具体Presenter实现类的子类
     */
    protected FeedbackContract.FeedbackPresenter createPresenter() {
        // Supplies the concrete presenter. doSubmit casts the presenter field to
        // FeedbackPresenter.
        return new FeedbackPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_fragment_feedback;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        if (activity != null && !activity.isFinishing()) {
            // Built only when there is a live activity to attach to.
            progressDialog = new ProgressDialog(activity);
            // Touching outside the dialog does not close it while a submit is in progress.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getString(R.string.setting_feedback_submit));
        }
        // Applies NumberUtils' colour range from 0 to 4 to the join-us string.
        NumberUtils.setTextColorRange(tv_join_us, getString(R.string.setting_join_qq_group), 0, 4);
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void showSuccess(String content) {
        // A null or empty server message falls back to the default success string.
        if (content != null && !TextUtils.isEmpty(content)) {
            ErrorToaster.show(activity, content);
        } else {
            ErrorToaster.show(activity, getString(R.string.setting_feedback_suc));
        }
        // Success closes the whole page. The activity is finished only if it is not already
        // finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void showFailure(String content) {
        // A null or empty message falls back to the default failure string.
        if (content != null && !TextUtils.isEmpty(content)) {
            ErrorToaster.show(activity, content);
        } else {
            ErrorToaster.show(activity, getString(R.string.setting_feedback_fail));
        }
        // The dialog is dismissed only on failure, so the form is usable again. On success the
        // activity closes instead.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 意见反馈校验通过后，提交信息
     */
    @OnClick({R.id.setting_tv_submit})
    void doSubmit(){
        // Input is trimmed before filtering. Filtering may shorten it further.
        content = et_content.getEditableText().toString().trim();
        content = TextFilter.filter(content);
        contact = et_contact.getEditableText().toString().trim();
        contact = TextFilter.filter(contact);
        // TextUtils.isEmpty is true for null and for "", and the trim check catches content that
        // filtering leaves as only spaces. Contact is never validated, so it may be empty.
        if(TextUtils.isEmpty(content) || content.trim().length() == 0){
            ErrorToaster.show(activity, getString(R.string.setting_feedback_content_null));
        } else {
            // The network is checked only after the content passes, so an empty form shows the
            // content message first.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ErrorToaster.show(activity, activity.getString(R.string.common_no_net));
            } else {
                // The dialog stays up until showFailure dismisses it or showSuccess finishes the
                // activity.
                if (progressDialog != null) {
                    progressDialog.show();
                }
                ((FeedbackContract.FeedbackPresenter)presenter).submitFeedback(content, contact, 2);
            }
        }
    }

    @OnClick({R.id.setting_tv_join_us})
    void turnToJoinUs(){
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ErrorToaster.show(activity, activity.getString(R.string.common_no_net));
        } else {
            // Fills the tip string with the app name resource before showing it.
            String tipTitle = String.format(getString(R.string.setting_join_us_tip), activity.getResources().getString(R.string.replaceable_string_app_name));
            new CommonDialog(activity, getString(R.string.common_cancel),
                    getString(R.string.common_confirm), tipTitle, new CommonDialogListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    // Only the confirm button acts; cancel does nothing.
                    TextFilter.joinGroup(activity);
                }
            },true,true, false, false, 0.8f).show();
        }
    }
}
