/*
 * Shows a list of Integers in a Spinner: the selected value is drawn with one layout and each
 * drop-down entry with another, and both show the number as text.
 */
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

    /**
     * The same list goes to ArrayAdapter and into mValues, so the count ArrayAdapter reports and
     * the values read here come from one list.
     */
    public IntegerAdapter(Context context, int resource, ArrayList<Integer> numbers) {
        super(context,resource,numbers);
        this.mValues = numbers;
        this.mContext = context;
    }



    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; each call inflates a new row without attaching it to parent.
        View view = View.inflate(mContext , R.layout.spinner_item_list,null);
        Integer number = mValues.get(position);

        TextView txtTitle = view.findViewById(R.id.txt_item);
        // String.valueOf matters here, because setText with an Integer would unbox to setText(int)
        // and treat the number as a string resource id; with it, 7 shows as "7".
        txtTitle.setText(String.valueOf(number));

        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View layout = View.inflate(mContext , R.layout.spinner_integer_top , null);
        Integer number = mValues.get(position);

        TextView txtTitle = layout.findViewById(R.id.txt_title);
        txtTitle.setText(String.valueOf(number));

        return layout;
    }










}
