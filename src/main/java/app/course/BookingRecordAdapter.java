/*
 * Shows booking records in a RecyclerView. Each row gives the course, the teacher and the time
 * part of the order time, and one row is marked as selected. Records come in through the
 * constructor or updateRecords and are kept in records. When that list is empty, the item count,
 * view types, holders and binding are all handed to the empty-view base adapter. Rows use the
 * item_booking_course layout, whose id also serves as the view type. bindRecord colours each row
 * by comparing its position with selectedPosition, and a tap stores the new position and rebinds
 * every row.
 */
package app.course;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;

import config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import util.DrawableFactory;
import util.ViewStyler;
import app.graphics.ColorUtil;

/**
 * Adapter whose rows are either booking records or, when there are none, whatever rows the base
 * adapter supplies for its empty view.
 */
public
class BookingRecordAdapter extends app.adapter.EmptyViewAdapter{

    /**
     * Set only by the three-argument constructor. bindRecord reads colours through it, so an
     * adapter built with the one-argument constructor alone would fail when it binds a record row.
     */
    private Context context;
    private LayoutInflater inflater;
    private FragmentManager fragmentManager;

    /**
     * Filled by the one-argument constructor from the window's default display.
     */
    private DisplayMetrics metrics;

    /**
     * Never null once setRecords has run, because a null list is replaced by an empty one.
     */
    private List<BookingRecord> records = new ArrayList<>();
	boolean hasHeader = false;
	/**
	 * The context is cast to Activity to reach its WindowManager, so a non-Activity context throws
	 * ClassCastException here. The public constructor runs this first.
	 */
	BookingRecordAdapter(Context context){
		WindowManager windowManager = ((Activity) context).getWindowManager();
		metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
	}

    /**
     * The display metrics are read first, then the context and inflater are stored. The initial
     * list is passed to setRecords without a notify call.
     */
    public BookingRecordAdapter(Context context, FragmentManager fragmentManager, List<BookingRecord> list){
        this(context);
        this.context = context;
        this.fragmentManager = fragmentManager;
        inflater = LayoutInflater.from(this.context);
        setRecords(list);
    }

    /**
     * Plain holder of the strings for one row. bindRecord needs orderTime to be non-null and to
     * contain a space.
     */
    public static class BookingRecord{

        private String recordId;
        private String courseName;
        private String teacherName;
        private String orderTime;

        public String getRecordId() {
            return recordId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

    }

    public boolean isHorizontalLayout() {
        throw null;
    }

	/**
	 * Looks up the row's views once. The three text views get the same five-colour state list,
	 * built from the disable colour, the view's own default colour adjusted by 80, the theme
	 * colour, transparent, and the content colour.
	 */
	class BookingRecordHolder extends RecyclerView.ViewHolder {
		
		private TextView timeView;
		private TextView courseView;
		private TextView teacherView;
		private ConstraintLayout parentLayout;
		private ImageView checkIcon;

		public BookingRecordHolder(View itemView) {
			super(itemView);

			parentLayout = itemView.findViewById(R.id.layout_parent);

			timeView = itemView.findViewById(R.id.item_record_time);
			// The default colour is read from the view before setTextColor replaces it, so the
			// adjusted entry comes from the colour set in the layout, not from this state list.
			timeView.setTextColor(DrawableFactory.stateColors(
					itemView.getContext().getResources().getColor(R.color.color_textView_disable),
					ColorUtil.adjustAlpha(timeView.getTextColors().getDefaultColor(), 80),
					Color.parseColor(AppConfig.themeColor),
					Color.TRANSPARENT,
					itemView.getContext().getResources().getColor(R.color.color_textView_content)));

			courseView = itemView.findViewById(R.id.item_record_course_name);
			courseView.setTextColor(DrawableFactory.stateColors(
					itemView.getContext().getResources().getColor(R.color.color_textView_disable),
					ColorUtil.adjustAlpha(courseView.getTextColors().getDefaultColor(), 80),
					Color.parseColor(AppConfig.themeColor),
					Color.TRANSPARENT,
					itemView.getContext().getResources().getColor(R.color.color_textView_content)));

			teacherView = itemView.findViewById(R.id.item_record_teacher_name);
			teacherView.setTextColor(DrawableFactory.stateColors(
					itemView.getContext().getResources().getColor(R.color.color_textView_disable),
					ColorUtil.adjustAlpha(teacherView.getTextColors().getDefaultColor(), 80),
					Color.parseColor(AppConfig.themeColor),
					Color.TRANSPARENT,
					itemView.getContext().getResources().getColor(R.color.color_textView_content)));

			checkIcon = itemView.findViewById(R.id.img_selected);
			// The check icon tint uses the disable tint for the first entry and the theme colour
			// for the other four.
			ViewStyler.setImageTint(checkIcon,
					DrawableFactory.stateColors(itemView.getContext().getResources().getColor(R.color.color_icon_disable_tint),
							Color.parseColor(AppConfig.themeColor),
							Color.parseColor(AppConfig.themeColor),
							Color.parseColor(AppConfig.themeColor),
							Color.parseColor(AppConfig.themeColor)));

			((GradientDrawable) checkIcon.getBackground().getCurrent()).setColor(
					ColorUtil.adjustAlpha(Color.parseColor(AppConfig.themeColor),50));
		}
    }


    /**
     * Adds nothing to BookingRecordHolder. It is the holder type onCreateViewHolder creates for
     * the item_booking_course layout.
     */
    public class BookingHolder extends BookingRecordHolder {

        public BookingHolder(View v){
            super(v);
        }

    }

    /**
     * Keeps the caller's list by reference, so later changes to it show up on the next rebind. It
     * does not notify, so views only update once something triggers a rebind.
     */
    public void setRecords(List<BookingRecord> records){
        this.records = records == null ? new ArrayList<BookingRecord>() : records;
    }

    /**
     * Replaces the list and then rebinds every row. Null gives an empty list, which hands the
     * display back to the base adapter's empty view.
     */
    public void updateRecords(List<BookingRecord> records){
        setRecords(records);
        notifyDataSetChanged();
    }

    @Override
    protected boolean isEmptyViewEnabled() {
        return true;
    }

    @Override
    public int getItemCount() {
		// an empty list falls back to the base adapter's rows
		if(records.isEmpty()) return super.getItemCount();
        return records.size();
    }

    /**
     * With records present the switch has only a default branch, so every row gets the
     * item_booking_course layout id as its type. With no records, the base adapter chooses.
     */
    @Override
	public int getItemViewType(int position) {
		int viewType;
		if(records.isEmpty()){ return super.getItemViewType(position);}

		switch (records.size()){
			default:
				viewType = R.layout.item_booking_course;
				break;
		}
		return viewType;
    }
    /**
     * Index into records of the highlighted row. It starts at 0, so the first row is highlighted
     * until a tap. setRecords does not reset it, so after a list swap it can point at a different
     * row or past the end.
     */
    int selectedPosition = 0;
    public int getSelectedPosition() {
    	return selectedPosition;
	}
    
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView){
        if(isHorizontalLayout()) {
			recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
			if(recyclerView.getOnFlingListener() != null) recyclerView.setOnFlingListener(null);
			new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(recyclerView);
		} else {
			super.onAttachedToRecyclerView(recyclerView);
		}
	}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType){
            default:
                // Any type other than the booking layout belongs to the base adapter's empty-view
                // rows and is bound by the base class.
                if(getItemViewType(position) != R.layout.item_booking_course){
                    super.onBindViewHolder(holder, position);
                }else{
                    bindRecord((BookingRecordHolder) holder, position);
                }
                break;
        }
    }

    /**
     * Fills one record row and applies the selected or unselected colours. Because holders are
     * recycled, each branch sets the text colours and the check icon visibility again, rather than
     * relying on what an earlier bind left behind.
     */
    private void bindRecord(final BookingRecordHolder holder,int position){
        
        BookingRecord booking = records.get(position);
        
        holder.courseView.setText(booking.getCourseName());
        holder.teacherView.setText(booking.getTeacherName());

        Log.d("log", " -> [ " +position + " ]" + " Order Time :" + booking.getOrderTime());

        // only the part after the first space of the order time is shown
        String[] time = booking.getOrderTime().split(" ");
        // split breaks at every space, so for an order time of "a b c" the view shows only "b".
        // With no space, index 1 is out of range.
        holder.timeView.setText(time[1]);
       
        // The tapped position is captured when the row is bound. notifyDataSetChanged rebinds
        // every visible row, so the old selection turns back to content colours and the new one
        // takes the theme colour.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	selectedPosition = position;
				notifyDataSetChanged();
            }

        });

        // The selected row shows the course and time in plain theme colour. The teacher keeps a
        // state list whose last entry is the theme colour, and the check icon is shown.
        if(selectedPosition == position){
			selectedPosition = position;
			holder.timeView.setTextColor(Color.parseColor(AppConfig.themeColor));
			holder.courseView.setTextColor(Color.parseColor(AppConfig.themeColor));
			holder.teacherView.setTextColor(DrawableFactory.stateColors(
					context.getResources().getColor(R.color.color_textView_disable),
					ColorUtil.adjustAlpha(holder.teacherView.getTextColors().getDefaultColor(),80),
					Color.parseColor(AppConfig.themeColor),
					Color.TRANSPARENT,
					Color.parseColor(AppConfig.themeColor)));

			holder.checkIcon.setVisibility(View.VISIBLE);
		}else if(selectedPosition != position){
			holder.parentLayout.setBackgroundColor(
					context.getResources().getColor(R.color.color_transparent));
			holder.timeView.setTextColor(
					context.getResources().getColor(R.color.color_textView_content));
			holder.courseView.setTextColor(
					context.getResources().getColor(R.color.color_textView_content));
			holder.teacherView.setTextColor(DrawableFactory.stateColors(
					context.getResources().getColor(R.color.color_textView_disable),
					ColorUtil.adjustAlpha(holder.teacherView.getTextColors().getDefaultColor(),80),
					Color.parseColor(AppConfig.themeColor),
					Color.TRANSPARENT,
					context.getResources().getColor(R.color.color_textView_content)));
			// INVISIBLE keeps the icon's space in the layout, so rows stay aligned whether or not
			// they are selected.
			holder.checkIcon.setVisibility(View.INVISIBLE);
		}

    }
    

    /**
     * The view type is used directly as a layout resource and is inflated before the switch. Any
     * type the base adapter returns must therefore also be an inflatable layout id, even though
     * the base adapter then builds its own holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        RecyclerView.ViewHolder holder;
        switch (viewType){
            case R.layout.item_booking_course:
                holder = new BookingHolder(view);
                break;
            default:
            	holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }
}
