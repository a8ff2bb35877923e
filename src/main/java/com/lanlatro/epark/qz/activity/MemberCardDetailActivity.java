/*
 * Builds one padded TextView from the card handed in the "MemberCardModel" extra. It shows the
 * card type name, park, plate and end date formatted as yyyy-MM-dd.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.qz.model.MemberCardModel;

import foundation.base.activity.BaseActivity;
import foundation.date.DateUtils;

/** The fields of the card handed as "MemberCardModel". */
public class MemberCardDetailActivity extends BaseActivity {

    @Override
    protected View onCreateContentView() {
        // The extra is read while the content view is built and must be present; a null card fails
        // on the next line.
        MemberCardModel m = (MemberCardModel) getIntent().getSerializableExtra("MemberCardModel");
        String t = m.getCard_type();
        // card_type "1" to "4" map to 月卡, 季卡, 半年卡 and 年卡; any other value, null included, shows
        // 其它卡.
        String name = "1".equals(t) ? "月卡" : "2".equals(t) ? "季卡" : "3".equals(t) ? "半年卡" : "4".equals(t) ? "年卡" : "其它卡";
        TextView tv = new TextView(this);
        tv.setPadding(48, 48, 48, 48);
        tv.setLineSpacing(0, 1.6f);
        tv.setText("卡类型：" + name + "\n使用范围：" + m.getPark_name() + "\n车牌号：" + m.getCar_id()
                + "\n有效期至：" + DateUtils.getDate1(m.getEnd_date(), "yyyy-MM-dd"));
        return tv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("畅停卡详情");
        showBack();
    }
}
