/*
 * Adapter that reads gradeItems from its activity on every call instead of keeping a copy. getView
 * reuses row views by keeping a GradeViewHolder in each view's tag, so findViewById runs only when
 * a row is first inflated.
 */
package com.lanveria.entity.gradedesc;

import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class GradeDescAdapter extends BaseAdapter {

    private GradeDescActivity activity;

    /**
     * 构造函数
     *
     * @param activity 对象
     */
    public GradeDescAdapter(GradeDescActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取指定位置的等级对象
     *
     * @param position 索引
     * @return 对象
     */
    public GradeItem getGrade(int position) {
        // A null entry yields an empty GradeItem. An index outside the list throws
        // IndexOutOfBoundsException.
        if (activity.gradeItems.get(position) != null) {
            return (GradeItem) activity.gradeItems.get(position);
        } else {
            return new GradeItem();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as 0 rows, so getView is not asked for any.
        return activity.gradeItems == null ? 0 : activity.gradeItems.size();
    }

    /**
     * 获取指定位置的对象
     *
     * @param position 位置
     * @return 对象
     */
    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list. Otherwise an index outside the list throws.
        if (activity.gradeItems != null && activity.gradeItems.size() > 0) {
            return (GradeItem) activity.gradeItems.get(position);
        } else {
            return null;
        }
    }

    /**
     * 获取Id
     *
     * @param position 索引
     * @return id
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取视图
     * 1. 获取每一个item过程
     * 2. inflate加载布局
     * 3. byId获取View,为这个View设置合理的数据
     * 4. 返回view
     *
     * @param position    当前位置
     * @param convertView Item视图
     * @param parent      项目单元
     * @return 视图
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GradeViewHolder holder = null;
        // A new row is inflated with no parent and gets a holder. A recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            holder = new GradeViewHolder(this);
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.gradedesc_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.gradedesc_icon_item);
            holder.gradeText = (TextView) convertView.findViewById(R.id.gradedesc_text_grade_item);
            convertView.setTag(holder);
        } else {
            holder = (GradeViewHolder) convertView.getTag();
        }
        // Every field is set on each call, because a recycled row still shows the previous grade.
        holder.gradeText.setText(getGrade(position).name);
        TextPaint paint = holder.gradeText.getPaint();
        // Bold is set on the TextView's paint, so it applies to the whole label.
        paint.setFakeBoldText(getGrade(position).bold);
        holder.icon.setImageResource(getGrade(position).iconResId);
        return convertView;
    }

}
