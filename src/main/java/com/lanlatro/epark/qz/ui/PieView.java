package com.lanlatro.epark.qz.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// SKELETON: replaced by the start issue.
public class PieView extends View {
    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String[] names) {
    }

    public void setListener(RotateListener listener) {
    }

    public void rotate(int position) {
    }

    public interface RotateListener {
        void value(String name);
    }
}
