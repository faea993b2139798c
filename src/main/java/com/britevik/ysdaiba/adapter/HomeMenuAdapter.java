/*
 * Adapts loan options to rows inflated from layoutId, whose root must be a TextView or
 * ArrayAdapter throws when it binds a row.
 */
package com.britevik.ysdaiba.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.britevik.ysdaiba.model.LoanTermModel;

import java.util.List;

// ArrayAdapter keeps the given list, not a copy, and shows each item's toString().
public class HomeMenuAdapter extends ArrayAdapter<LoanTermModel> {
    public HomeMenuAdapter(Context context, List<LoanTermModel> models, int layoutId) {
        super(context, layoutId, models);
    }
}
