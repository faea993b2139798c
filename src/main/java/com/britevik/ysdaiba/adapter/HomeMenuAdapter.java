package com.britevik.ysdaiba.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.britevik.ysdaiba.model.LoanTermModel;

import java.util.List;

// Each item shows its LoanTermModel.toString(). The list is kept, not copied, so changes to it show.
public class HomeMenuAdapter extends ArrayAdapter<LoanTermModel> {
    public HomeMenuAdapter(Context context, List<LoanTermModel> models, int layoutId) {
        super(context, layoutId, models);
    }
}
