/*
 * Parking search screen: a VipParkFragment is placed in content_layout on a keyboard search with a
 * non-blank keyword or on a tvParkBuy1 tap. tvParkBuy opens BuyVipActivity and ivBack closes the
 * screen.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.fragment.VipParkFragment;

import foundation.base.activity.BaseActivity;

public class VipParkActivity extends BaseActivity {

    private ImageView               ivBack, ivSearch;
    private EditText                etSearch;
    private TextView                tvParkBuy, tvParkBuy1;
    private double                  lng, lat;

    @Override
    protected View onCreateContentView() {
        View view= inflateContentView(R.layout.activity_vip_park);
        ivBack= view.findViewById(R.id.ivBack);
        etSearch= view.findViewById(R.id.etSearch);
        ivSearch= view.findViewById(R.id.ivSearch);
        tvParkBuy= view.findViewById(R.id.tvParkBuy);
        tvParkBuy1= view.findViewById(R.id.tvParkBuy1);

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The listeners below rely on the views found in onCreateContentView being set by the time
        // super.onCreate returns.
        super.onCreate(savedInstanceState);

        ivBack.setOnClickListener(this);
        tvParkBuy.setOnClickListener(this);
        tvParkBuy1.setOnClickListener(this);

        // A search runs on the IME search action or on an Enter key event; event is null for some
        // IME actions, so it is null-checked.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String kwd=v.getText().toString().trim();
                if(actionId== EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A blank keyword is still consumed, so the keyboard action does nothing else
                    // and the current fragment stays.
                    if(kwd==null||"".equals(kwd)) return true;
                    replaceFragment(R.id.content_layout, VipParkFragment.getVipParkFragment(kwd));
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                this.finish();
                break;
            case R.id.tvParkBuy:    //车位购买
                Bundle bundle = new Bundle();
                // The extra "ParkModel" is put explicitly as null.
                bundle.putSerializable("ParkModel", null);
                readyGo(BuyVipActivity.class,bundle);
                break;
            case R.id.tvParkBuy1:
                // Unlike the search box, this button loads the fragment with an empty keyword.
                replaceFragment(R.id.content_layout, VipParkFragment.getVipParkFragment(""));
                break;
        }
    }

}
