/*
 * Supplies the default empty-state layout by returning its resource id from the BaseStateView
 * onCreateView override.
 */
package com.ralbetec.jalnoren.core.service.widget.state;

import com.ralbetec.jalnoren.core.service.R;
import com.ralbetec.jalnoren.core.widget.state.BaseStateView;

public class EmptyStateView extends BaseStateView {
    @Override
    protected int onCreateView() {
        return R.layout.common_view_empty_default;
    }
}
