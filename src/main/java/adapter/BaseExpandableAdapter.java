package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * An expandable list over a list of groups. Each group type and each child type has its own
 * layout, taken by type from the two id arrays; a row is inflated once and then bound through its
 * ItemViewHolder by the subclass.
 */
public abstract class BaseExpandableAdapter<T> extends BaseExpandableListAdapter {
    public List<T> dataList;
    public Context context;
    public int[] childLayoutIds;
    public int[] groupLayoutIds;

    public BaseExpandableAdapter(List<T> data, Context context, int[] childLayoutIds, int[] groupLayoutIds) {
        this.dataList = data;
        this.context = context;
        this.childLayoutIds = childLayoutIds;
        this.groupLayoutIds = groupLayoutIds;
    }

    public abstract void bindGroupView(ItemViewHolder viewHolder, List<T> data, int groupPosition, boolean isExpanded);

    public abstract void bindChildView(ItemViewHolder viewHolder, List<T> data, int groupPosition, int childPosition, boolean isLastChild);

    @Override
    public int getGroupCount() {
        return dataList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Must cover every value getGroupType returns, since that value indexes groupLayoutIds.
     */
    @Override
    public int getGroupTypeCount() {
        return groupLayoutIds.length;
    }

    @Override
    public int getChildTypeCount() {
        return childLayoutIds.length;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Without an override, getGroupType returns 0, so the first layout id is used.
        ItemViewHolder holder = holderOf(convertView, groupLayoutIds[getGroupType(groupPosition)], parent);
        bindGroupView(holder, dataList, groupPosition, isExpanded);
        return holder.itemView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Likewise, the child type picks from childLayoutIds and must stay below
        // getChildTypeCount.
        ItemViewHolder holder = holderOf(convertView, childLayoutIds[getChildType(groupPosition, childPosition)], parent);
        bindChildView(holder, dataList, groupPosition, childPosition, isLastChild);
        return holder.itemView;
    }

    /** The list hands back only rows of the same type, so a recycled row keeps its holder. */
    private ItemViewHolder holderOf(View convertView, int layoutId, ViewGroup parent) {
        if (convertView != null) {
            // Works only for rows built by holderOf. A convertView with no holder tag gives null
            // and fails on binding.
            return (ItemViewHolder) convertView.getTag();
        }
        ItemViewHolder holder = new ItemViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        holder.itemView.setTag(holder);
        return holder;
    }
}
