/*
 * Fills an indexed country list, in which the base adapter asks for two kinds of rows: letter
 * headers and country rows. createTitleViewHolder and bindTitle inflate a header and put the index
 * title into its letter view. createContentViewHolder and bindContent inflate a country row and
 * show a CountryBean's name and code. Every method except bindContent first calls PatchDispatcher,
 * and when the result reports isSupported, that result is returned or the method's own body is
 * skipped. AppMethodBeat.i and AppMethodBeat.o calls with matching numbers bracket each body.
 */
package com.ixrovio.login.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.login.R;
import com.ixrovio.login.data.response.CountryBean;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.indexable.layout.IndexableAdapter;
import com.velvatra.indexable.layout.IndexableEntity;

public class CountryAdapter extends IndexableAdapter {

    /**
     * Looks up both TextViews once, in the constructor, so that each later bind only reads the
     * fields instead of searching the row again.
     */
    public static class CountryContentViewHolder extends RecyclerView.ViewHolder {
        public final TextView city;
        public final TextView count;

        public CountryContentViewHolder(@NonNull View itemView) {
            super(itemView);
            AppMethodBeat.i(13982);
            this.city = (TextView) itemView.findViewById(R.id.city);
            this.count = (TextView) itemView.findViewById(R.id.count);
            AppMethodBeat.o(13982);
        }

        /**
         * The static accessors take the holder as an argument, and the bind methods reach the
         * views through them.
         */
        public static TextView getCity(CountryContentViewHolder holder) {
            return holder.city;
        }

        public static TextView getCount(CountryContentViewHolder holder) {
            return holder.count;
        }
    }

    public static class CountryGroupViewHolder extends RecyclerView.ViewHolder {
        public final TextView letter;

        public CountryGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            AppMethodBeat.i(13985);
            this.letter = (TextView) itemView.findViewById(R.id.letter);
            AppMethodBeat.o(13985);
        }

        public static TextView getLetter(CountryGroupViewHolder holder) {
            return holder.letter;
        }
    }

    @Override // com.velvatra.indexable.layout.IndexableAdapter
    public RecyclerView.ViewHolder createTitleViewHolder(ViewGroup parent) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{parent}, this, false, 11214, 0);
        if (patchRedirect.isSupported) {
            return (RecyclerView.ViewHolder) patchRedirect.result;
        }
        AppMethodBeat.i(13989);
        // The parent is passed only so that the layout params can be resolved; attachToRoot is
        // false because the RecyclerView attaches the row itself.
        CountryGroupViewHolder countryGroupViewHolder = new CountryGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.login_item_group_country_list_pop, parent, false));
        AppMethodBeat.o(13989);
        return countryGroupViewHolder;
    }

    @Override // com.velvatra.indexable.layout.IndexableAdapter
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent) {
        // Uses the same dispatch id as the other methods with index 1, so each method is told
        // apart by its index.
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{parent}, this, false, 11214, 1);
        if (patchRedirect.isSupported) {
            return (RecyclerView.ViewHolder) patchRedirect.result;
        }
        AppMethodBeat.i(13992);
        CountryContentViewHolder countryContentViewHolder = new CountryContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.login_item_country_list_pop, parent, false));
        AppMethodBeat.o(13992);
        return countryContentViewHolder;
    }

    @Override // com.velvatra.indexable.layout.IndexableAdapter
    public void bindTitle(RecyclerView.ViewHolder holder, String indexTitle) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{holder, indexTitle}, this, false, 11214, 2);
        if (!patchRedirect.isSupported) {
            AppMethodBeat.i(13994);
            // A holder of any other type is left untouched without an error.
            if (holder instanceof CountryGroupViewHolder) {
                CountryGroupViewHolder.getLetter((CountryGroupViewHolder) holder).setText(indexTitle);
            }
            AppMethodBeat.o(13994);
        }
    }

    @Override // com.velvatra.indexable.layout.IndexableAdapter
    public void bindContent(RecyclerView.ViewHolder holder, IndexableEntity entity) {
        AppMethodBeat.i(13999);
        // The entity is cast to CountryBean, so an entity of any other class throws a
        // ClassCastException here, before the patch check in bindCountryContent runs.
        bindCountryContent(holder, (CountryBean) entity);
        AppMethodBeat.o(13999);
    }

    public void bindCountryContent(RecyclerView.ViewHolder holder, CountryBean countryBean) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{holder, countryBean}, this, false, 11214, 3);
        if (!patchRedirect.isSupported) {
            AppMethodBeat.i(13996);
            if (holder instanceof CountryContentViewHolder) {
                // countryName goes into the city view and countryCode into the count view; for
                // example, new CountryBean("Chile", "+56") shows "Chile" and "+56".
                CountryContentViewHolder.getCity((CountryContentViewHolder) holder).setText(countryBean.countryName);
                CountryContentViewHolder.getCount((CountryContentViewHolder) holder).setText(countryBean.countryCode);
            }
            AppMethodBeat.o(13996);
        }
    }
}
