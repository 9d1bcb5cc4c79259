/*
 * List adapter that previews each font asset path in the given array by drawing the word "Sample"
 * in that typeface. Rows are recycled through a holder kept in the view tag, so each bind only
 * resets the text and the typeface.
 */
package com.quanelio.collagephoto.acitvity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.memegenerator.mememaker.R;

public class CustomFontDialogList extends BaseAdapter{
    Context context_;
    String[] arrlstString;
    private LayoutInflater mInflater;

    public CustomFontDialogList(Context context,String[] arrlst) {
        this.context_ = context;
        arrlstString = arrlst;
        mInflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrlstString.length;
    }

    @Override
    public Object getItem(int position) {
        return arrlstString[position];
    }

    @Override
    public long getItemId(int position) {

        // The row position doubles as the item id.
        return position;
    }

    @SuppressWarnings("deprecation")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewolder holder;
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.photo_item_custom_font, null);
            holder = new Viewolder();
            holder.txtName =(TextView)convertView.findViewById(com.facebook.R.id.title);
            convertView.setTag(holder);
        }else{
            holder =(Viewolder) convertView.getTag();
        }
        // Preview each font asset on a sample text
        holder.txtName.setText("Sample");
        // A new Typeface is loaded from assets on every bind, including for recycled rows. Each
        // array entry must therefore be a valid font path inside the assets folder.
        Typeface tf = Typeface.createFromAsset(context_.getAssets(), arrlstString[position]);
        holder.txtName.setTypeface(tf);
        return convertView;
    }
    /**
     * Caches the row's TextView so that recycled rows skip findViewById.
     */
    class Viewolder{
        TextView txtName;
    }
}
