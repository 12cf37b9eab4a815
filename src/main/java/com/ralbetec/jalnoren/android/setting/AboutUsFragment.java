/*
 * Shows the about-us screen: the app version plus two rows that open web pages. The version text
 * is filled once in initView. Each row click first checks the network, then either shows a
 * no-network toast or starts WebViewActivity with a title and a URL in the extras. No presenter is
 * created.
 */
package com.ralbetec.jalnoren.android.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.jalnoren.core.util.AppVersionUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.service.BaseFragment;
import com.ralbetec.jalnoren.core.service.app.ErrorToaster;

/**
 * 设置界面-关于我们页面
 */
public class AboutUsFragment extends BaseFragment {
    /**
     * These three fields are assigned by AboutUsFragment_ViewBinding and cleared again in its
     * unbind.
     */
    @BindView(R.id.setting_tv_version)
    TextView setting_tv_version;
    @BindView(R.id.setting_rl_copyright)
    RelativeLayout rl_copyright;
    @BindView(R.id.setting_rl_contact)
    RelativeLayout rl_contact;

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_fragment_about_us;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Formats the version-title string resource with the current version name from
        // AppVersionUtils.
        setting_tv_version.setText(String.format(getString(R.string.setting_version_title),
                AppVersionUtils.getVersionName(activity)));
    }

    @Override
    public void releaseResources() {

    }

    /**
     * 有网络时打开版权信息页面
     */
    @OnClick({R.id.setting_rl_copyright})
    void turnToCopyright(){
        // Without a network, only a toast is shown and no page opens.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ErrorToaster.show(activity, activity.getString(R.string.common_no_net));
        } else {
            // The title and url extras are passed in a Bundle and added to the intent.
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.setting_copyright));
            bundle.putString("url", "http://api.example/Index/CopyRight");
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 有网络时打开联系我们页面
     */
    @OnClick({R.id.setting_rl_contact})
    void turnToContact(){
        // Without a network, only a toast is shown and no page opens.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ErrorToaster.show(activity, activity.getString(R.string.common_no_net));
        } else {
            // Same flow as turnToCopyright, but with the contact title and page address.
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.setting_contact_us));
            bundle.putString("url", "http://api.example/Index/Aboutus");
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
