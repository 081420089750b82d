/*
 * Backs a ListView of countries grouped by initial letter, with a search bar row at the top and an
 * alphabet index for fast scrolling. setCountries copies the grouped data and calls buildIndex,
 * which flattens it into flatItems and records the list row of each letter header. getView and
 * getPositionForSection read only those derived structures. Row 0 is the search bar, so flat entry
 * i is drawn at list row i + 1. Country taps go to the CountrySelectListener and search-bar taps
 * to the SearchClickListener.
 */
package com.mirovel.forum.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.login.AllCountryEntity;
import com.mirovel.forum.entity.login.CountryDetailEntity;
import com.mirovel.forum.entity.login.SelectCountryEntity;
import com.mirovel.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountrySectionAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Grouped source data as received: one entry per letter, each with its country list.
     */
    private List<SelectCountryEntity.CountryDataEntity> countryData = new ArrayList<>();
    /**
     * Flattened rows: an entry with a letter is a section header; one without holds a country.
     */
    private List<AllCountryEntity> flatItems = new ArrayList<>();
    /**
     * Maps each letter to the list row of its header, counting the search row; "↑" maps to row 0.
     */
    private Map<String, Integer> letterPositions = new HashMap<>();
    /**
     * Letters offered to the side index; "↑" leads to the top, and buildIndex may overwrite the
     * final "~" slot.
     */
    private String[] sectionLetters =
            {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
                    "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "~"};
    /**
     * Letters actually present in the data, in order, after a leading "↑".
     */
    private List<String> letterList = new ArrayList<>();
    private CountrySelectListener selectListener;
    private SearchClickListener searchListener;

    public CountrySectionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private void buildIndex() {
        letterList.clear();
        letterList.clear();
        letterPositions.clear();
        flatItems.clear();
        letterList.add(sectionLetters[0]);
        letterPositions.put(sectionLetters[0], 0);
        List<String> letters = Arrays.asList(sectionLetters);
        int index = 0;
        for (int i = 0; i < countryData.size(); i++) {
            String letter = countryData.get(i).getLetter();
            // When the last group's letter is not one of sectionLetters, it takes over the final
            // slot so the index can reach it; the change stays in the array across later rebuilds.
            if (i == countryData.size() - 1) {
                if (!letters.contains(letter)) {
                    sectionLetters[sectionLetters.length - 1] = letter;
                }
            }
            AllCountryEntity allCountryEntity = new AllCountryEntity();
            allCountryEntity.setLetter(letter);
            flatItems.add(allCountryEntity);
            index++;
            // index is already one past the header's flat position, which equals its list row;
            // e.g. groups A (2 countries) and B give A→1 and B→4.
            letterPositions.put(letter, index);
            letterList.add(letter);
            for (int j = 0; j < countryData.get(i).getList().size(); j++) {
                AllCountryEntity countryEntity = new AllCountryEntity();
                countryEntity.setCountryEntity(countryData.get(i).getList().get(j));
                flatItems.add(countryEntity);
                index++;
            }
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        if (countryData != null && countryData.size() >= 0) {
            count += flatItems.size();
        }
        // Adds the search bar row; e.g. 2 groups holding 3 countries make 5 flat items and 6 rows.
        return count + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A new view is inflated on every call; convertView is not reused.
        if (position == 0) {
            view = inflater.inflate(R.layout.item_country_top, parent, false);
            LinearLayout searchBar = (LinearLayout) view.findViewById(R.id.rl_searchbar);
            searchBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchListener != null) {
                        searchListener.onSearchClick();
                    }
                }
            });
        } else {
            final AllCountryEntity entry = flatItems.get(position - 1);
            // An entry with no letter is a country row; one with a letter is a section header.
            if (StringUtils.isEmpty(entry.getLetter())) {
                view = inflater.inflate(R.layout.item_country_detail, parent, false);
                TextView countryName = (TextView) view.findViewById(R.id.tv_country_name);
                TextView countryCode = (TextView) view.findViewById(R.id.tv_country_code);
                countryName.setText(entry.getCountryEntity().getCountry());
                countryCode.setText(entry.getCountryEntity().getMobile_prefix());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selectListener must be set before a country row is tapped.
                        selectListener.onCountrySelected(entry.getCountryEntity());
                    }
                });
            } else {
                view = inflater.inflate(R.layout.item_country_letter, parent, false);
                TextView letter = (TextView) view.findViewById(R.id.tv_letter);
                letter.setText(entry.getLetter() + "");
            }
        }
        return view;
    }

    @Override
    public Object[] getSections() {
        return getSectionArray();
    }

    public String[] getSectionArray() {
        return sectionLetters;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Walks back from the requested letter to the nearest one present in the data, so a letter
        // with no countries scrolls to the previous group; e.g. with no B, index 2 falls back to
        // A. Once setCountries has run, "↑" at index 0 always matches and gives row 0.
        for (int i = sectionIndex; i >= 0; i--) {
            if (letterList.contains(sectionLetters[i])) {
                return letterPositions.get(sectionLetters[i]);
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    public void setCountries(List<SelectCountryEntity.CountryDataEntity> entities) {
        if (countryData != null) {
            countryData.clear();
        }
        countryData.addAll(entities);
        buildIndex();
        notifyDataSetChanged();
    }

    public void setSearchClickListener(SearchClickListener listener) {
        this.searchListener = listener;
    }

    public void setCountrySelectListener(CountrySelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Returns the adapter's own list, so callers see each later rebuild.
     */
    public List<AllCountryEntity> getFlatItems() {
        return flatItems;
    }

    public interface CountrySelectListener {
        void onCountrySelected(CountryDetailEntity entity);
    }

    public interface SearchClickListener {
        void onSearchClick();
    }
}
