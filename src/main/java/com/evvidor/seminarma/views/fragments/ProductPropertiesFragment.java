/*
 * Shows three property names next to their values, all read from a Fields object. The factory
 * stores fields both in a field and as JSON in the arguments. onCreateView always rebuilds fields
 * from that JSON before initViews fills the six text views, so the screen shows what the arguments
 * hold, not the object the factory was given.
 */
package com.evvidor.seminarma.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.Fields;
import com.google.gson.Gson;

public class ProductPropertiesFragment extends BaseFragment {

    /**
     * Rows pair by number: property1 goes with value1, property2 with value2, and property3 with
     * value3.
     */
    private TextView txt_proprty1, txt_proprty2, txt_proprty3, txt_value1, txt_value2, txt_value3;
    private Fields fields;

    /**
     * fields is set through this factory and kept in the arguments too, as JSON, so that a fragment
     * the system creates again has it.
     */
    public static ProductPropertiesFragment instance(Fields fields) {
        ProductPropertiesFragment fragment = new ProductPropertiesFragment();
        fragment.fields = fields;
        Bundle bundle = new Bundle();
        bundle.putString("fields", new Gson().toJson(fields));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_product_properties, null);
        root.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Reads the JSON that instance wrote, so the fragment must have been made through instance
        // for the arguments to be there.
        fields = new Gson().fromJson(getArguments().getString("fields"), Fields.class);
        initViews(root);

        return root;
    }

    private void initViews(View root) {
        txt_proprty1 = root.findViewById(R.id.property1);
        txt_proprty2 = root.findViewById(R.id.property2);
        txt_proprty3 = root.findViewById(R.id.property3);
        txt_value1 = root.findViewById(R.id.value1);
        txt_value2 = root.findViewById(R.id.value2);
        txt_value3 = root.findViewById(R.id.value3);

        // Exactly three fields are read. field_1 to field_3 and each one's params must be present,
        // or these chained calls throw NullPointerException.
        txt_proprty1.setText(fields.getField_1().getName());
        txt_proprty2.setText(fields.getField_2().getName());
        txt_proprty3.setText(fields.getField_3().getName());

        txt_value1.setText(fields.getField_1().getParams().getValue());
        txt_value2.setText(fields.getField_2().getParams().getValue());
        txt_value3.setText(fields.getField_3().getParams().getValue());

    }

}
