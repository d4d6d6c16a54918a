package com.evvidor.seminarma.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evvidor.seminarma.R;

import java.util.ArrayList;

public class IntegerAdapter extends ArrayAdapter<Integer> {
    private Context mContext;
    private ArrayList<Integer> mValues;

    public IntegerAdapter(Context context, int height, ArrayList<Integer> numbers) {
        // The second argument is passed to ArrayAdapter as its item layout resource.
        super(context,height,numbers);
        this.mValues = numbers;
        this.mContext = context;
    }



    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        // Inflates a new view on every call, ignoring the recycled one. Values come from the same
        // list handed to super.
        View convertView = View.inflate(mContext , R.layout.spinner_item_list,null);
        Integer number = mValues.get(position);

        TextView txtTitle = (TextView)convertView.findViewById(R.id.txt_item);
        txtTitle.setText(String.valueOf(number));

        return convertView;
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        // The closed spinner uses its own layout, with a different text view id from the drop-down
        // rows.
        View layout = View.inflate(mContext , R.layout.spinner_integer_top , null);
        Integer number2 = mValues.get(pos);

        TextView txtTitle2 = layout.findViewById(R.id.txt_title);
        txtTitle2.setText(String.valueOf(number2));

        return layout;
    }










}
