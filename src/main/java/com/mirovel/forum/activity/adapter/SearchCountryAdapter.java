/*
 * Shows country search results as rows of name and dialing prefix, and hands the tapped
 * CountryDetailEntity to a CountryClickListener. The adapter owns its result list. setCountries
 * replaces its contents and clearCountries empties it, and each is followed by a full redraw.
 */
package com.mirovel.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.login.CountryDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchCountryAdapter extends RecyclerView.Adapter<SearchCountryAdapter.CountryViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<CountryDetailEntity> countries;
    private CountryClickListener countryClickListener;

    public SearchCountryAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        countries = new ArrayList<>();
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_search_country_detail, parent, false);
        return new CountryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        // Binding errors are printed and swallowed, so a row that fails keeps whatever its
        // recycled view showed before.
        try {
            final CountryDetailEntity country = countries.get(position);
            holder.nameView.setText(country.getCountry());
            holder.codeView.setText(country.getMobile_prefix());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // countryClickListener must be set before a row is tapped; this call runs at
                    // click time, outside the bind's try block.
                    countryClickListener.onCountryClick(country);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    public void setCountries(List<CountryDetailEntity> entities) {
        this.countries.clear();
        // Entries are copied into the adapter's list, so later changes to the caller's list are
        // not seen.
        this.countries.addAll(entities);
        notifyDataSetChanged();
    }

    public void clearCountries() {
        this.countries.clear();
        notifyDataSetChanged();
    }

    public void setCountryClickListener(CountryClickListener listener) {
        this.countryClickListener = listener;
    }

    public interface CountryClickListener {
        void onCountryClick(CountryDetailEntity entity);
    }


    public class CountryViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the same view as the base class's itemView under the same name.
         */
        View itemView;
        TextView nameView;
        TextView codeView;

        public CountryViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            codeView = (TextView) itemView.findViewById(R.id.tv_country_code);
            nameView = (TextView) itemView.findViewById(R.id.tv_country_name);
        }
    }
}
