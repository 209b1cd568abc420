/*
 * Shows a list of ChoiceItems as rows with check or radio icons and tracks which are checked.
 * setItems fills the adapter's own list, toggleItem flips or sets the checked flags and refreshes
 * the rows, and getCheckedPositions reports the checked indexes. getView reuses recycled rows
 * through a ChoiceViewHolder kept in each row's tag.
 */
package com.jalvobex.sohuplayer.choice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvobex.R;

import java.util.ArrayList;
import java.util.List;

public final class ChoiceAdapter extends BaseAdapter {
    /**
     * Null until the first setItems call, so getCount reports 0 before then.
     */
    private List<ChoiceItem> items;
    private Context     context;
    private boolean     multipleChoice;

    public ChoiceAdapter( Context context ) {
        this.context = context;
        multipleChoice = true ;
    }

    /**
     * Entries are copied into the adapter's own list, but the ChoiceItem objects are shared, so
     * toggling also changes the caller's items.
     */
    public void setItems( List<ChoiceItem> items ) {
        if( this.items == null ){
            this.items = new ArrayList<ChoiceItem>();
        }else{
            this.items.clear();
        }

        if( items != null ){
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    /**
     * test if the item is checked.
     */
    public boolean isChecked(int index){
        // An index out of range gives false instead of throwing.
        if( index >= 0 && index < getCount() ){
            ChoiceItem item = (ChoiceItem) getItem(index);
            return item.checked;
        }

        return false;
    }

    /**
     * get the checked items position. 
     */
    public Integer[] getCheckedPositions(){
        // Reads items directly, so setItems must have run first.
        ArrayList<Integer> result = new ArrayList<Integer>();

        for( int i = 0; i < items.size(); i++ ){
            ChoiceItem item = items.get(i);
            if( item.checked ){
                result.add(i);
            }
        }

        return result.toArray(new Integer[0]);
    }

    public void toggleItem(int index) {
        if( index >= 0 && index < getCount() ){
            ChoiceItem item = (ChoiceItem) getItem(index);

            // Multiple choice flips the flag; single choice clears every item and sets this one,
            // so tapping a checked item keeps it checked.
            if( multipleChoice ){
                item.checked = ! item.checked;
            }else{
                // single choice.
                for( ChoiceItem i : items ) {
                    i.checked = false; // first clear all checks.
                }
                item.checked = true; // then set this one checked.
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ?  null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChoiceViewHolder h = null;
        
        // A new row is inflated and given a holder only when none is recycled; otherwise the
        // cached views come from its tag.
        if( convertView == null ){
            convertView = View.inflate(context, R.layout.choice_item, null );

            h = new ChoiceViewHolder(this);
            h.title = (TextView) convertView.findViewById(R.id.choice_listitem_title);
            h.icon  = (ImageView) convertView.findViewById(R.id.choice_listitem_icon);

            convertView.setTag(h);
        }else{
            h = (ChoiceViewHolder) convertView.getTag();
        }

        ChoiceItem item = (ChoiceItem) items.get(position);
        
        if( item == null ){
            return null ;
        }

        h.title.setText(item.label);

        int iconId = 0;

        // The icon set follows the mode: check boxes for multiple choice, radio buttons for
        // single.
        if( multipleChoice ){
            if( item.checked ){
                iconId = R.drawable.choose_checked;
            }else{
                iconId = R.drawable.choose_not_checked;
            }
        }else{
            if( item.checked ){
                iconId = R.drawable.list_radio_checked_normal;
            }else{
                iconId = R.drawable.list_radio_non_checked_normal;
            }
        }

        h.icon.setImageResource(iconId);

        return convertView;
    }

}
