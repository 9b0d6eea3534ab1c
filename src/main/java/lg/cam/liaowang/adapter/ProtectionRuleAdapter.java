/*
 * Shows ProRuleBean items as a sectioned list in which header rows display the item's time, while
 * normal rows are inflated from their own layout but get no data bound.
 */
package lg.cam.liaowang.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import lg.cam.liaowang.R;
import lg.cam.liaowang.datamodle.ProRuleBean;

public class ProtectionRuleAdapter extends BaseSectionQuickAdapter<ProRuleBean, BaseViewHolder>{

    public ProtectionRuleAdapter(int normalLayout, int headLayout, List<ProRuleBean> data) {

        // The super constructor takes only the header layout, so the normal item layout has to be
        // set separately, straight afterwards.
        super(headLayout, data);
        setNormalLayout(normalLayout);

    }
    @Override
    protected void convertHeader(BaseViewHolder helper, ProRuleBean proRuleBean) {
        helper.setText(R.id.tv_protection_rule_time, proRuleBean.getTime());

    }
    @Override
    protected void convert(BaseViewHolder helper, ProRuleBean proRuleBean) {
    }

}
