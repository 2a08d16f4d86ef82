/*
 * Fragment whose view is the fragment_inicio layout, inflated and passed to BindUi before being
 * returned.
 */
package com.galvavik.mrdeliverycommerce.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvavik.mrdeliverycommerce.R;

public class CopiaFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would give the view a parent twice.
        View view = inflater.inflate(R.layout.fragment_inicio,container,false);
        BindUi(view);


        return view;
    }

    public void BindUi(View view){


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){


        }
    }
}
