/*
 * Displays a course search list in a RecyclerView, mixing section headers and course rows in one
 * list of CourseItem entries. An entry with null info becomes a header and any other entry becomes
 * a course row. The view type for each row is its layout resource id, which onCreateViewHolder
 * inflates and wraps in the matching holder. onBindViewHolder then dispatches to bindHeader or
 * bindCourse. When the list is empty, every callback defers to RecordListAdapterBase, which shows
 * an empty-state row after its image and message have been set. Tapping a course row hands its
 * CourseItem to onCourseClick.
 */
package app.passcard3;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import app.course.TagAdapter;
import config.AppConfig;
import app.model.CourseStatus;
import app.adapter.CourseClickHandler;
import adapter.RecordListAdapterBase;
import util.DrawableFactory;
import util.ViewStyler;
import app.layout.LayoutDirection;

/**
 * Each course row's click is routed to onCourseClick with the CourseItem it was bound to.
 */
public abstract class CourseAdapter extends RecordListAdapterBase implements CourseClickHandler<CourseAdapter.CourseItem> {
	
	/**
	 * Backing list shared by every callback. It must never be null, because each callback calls
	 * isEmpty on it first. The constructor and setCourses store the caller's list reference
	 * directly.
	 */
	private List<CourseItem> courses = new ArrayList<>();
	
	public CourseAdapter(List<CourseItem> courses) {
		super();
		this.courses = courses;
	}
	
	/**
	 * Only the row at position 0 has its title's top margin forced to 0, so a header that opens
	 * the list sits flush with the top.
	 */
	private void bindHeader(HeaderViewHolder viewHolder, int position) {
		CourseItem header = courses.get(position);
		if (position == 0) {
			ViewStyler.setTopMargin(viewHolder.titleView, 0);
		}
		viewHolder.titleView.setText(header.getName());
	}
	
	/**
	 * Requires getInfo, getTags and getStatus to be non-null, because tags are checked with
	 * isEmpty and status is read without a check. Each text view is hidden when its value is null
	 * or empty. For example, an item with only a name and a start time shows just those two lines.
	 */
	private void bindCourse(CourseViewHolder viewHolder, final int position) {
		final CourseItem course = courses.get(position);
		CourseItem.CourseInfo info = course.getInfo();
		viewHolder.imageView.setImageURI(info.getImageUrl());
		viewHolder.nameView.setText(info.getName());
		viewHolder.nameView.setVisibility(TextUtils.isEmpty(info.getName()) ? View.GONE : View.VISIBLE);
		viewHolder.tagView.setText(info.getCourseType());
		viewHolder.tagView.setVisibility(TextUtils.isEmpty(info.getCourseType()) ? View.GONE : View.VISIBLE);
		viewHolder.startTimeView.setText(info.getStartTime());
		viewHolder.startTimeView.setVisibility(TextUtils.isEmpty(info.getStartTime()) ? View.GONE : View.VISIBLE);
		viewHolder.durationView.setText(info.getDuration());
		viewHolder.durationView.setVisibility(TextUtils.isEmpty(info.getDuration()) ? View.GONE : View.VISIBLE);
		viewHolder.descriptionView.setText(info.getDescription());
		viewHolder.descriptionView.setVisibility(TextUtils.isEmpty(info.getDescription()) ? View.GONE : View.VISIBLE);
		viewHolder.storeView.setText(info.getStore());
		viewHolder.storeView.setVisibility(TextUtils.isEmpty(info.getStore()) ? View.GONE : View.VISIBLE);
		// The store icon follows the store text, so both disappear together.
		viewHolder.storeIcon.setVisibility(TextUtils.isEmpty(info.getStore()) ? View.GONE : View.VISIBLE);
		viewHolder.teacherNameView.setText(info.getTeacherName());
		viewHolder.teacherNameView.setVisibility(TextUtils.isEmpty(info.getTeacherName()) ? View.GONE : View.VISIBLE);
		// The pay icon shows whenever the item has at least one tag, and the same list feeds a
		// horizontally scrolling TagAdapter.
		viewHolder.payIcon.setVisibility(info.getTags().isEmpty() ? View.GONE : View.VISIBLE);
		TagAdapter adapter = new TagAdapter(info.getTags(), LayoutDirection.HORIZONTAL_SCROLL);
		viewHolder.tagList.setAdapter(adapter);
		// AppConfig.themeColor must be a string Color.parseColor accepts, such as "#FF8800";
		// anything else throws IllegalArgumentException.
		final int primaryColor = Color.parseColor(AppConfig.themeColor);
		// Status badge: its visibility and label come from the CourseStatus, and its rounded
		// background (radius 50) uses the theme color for both arguments of roundRect.
		viewHolder.courseTypeView.setVisibility(info.getStatus().isVisible() ? View.VISIBLE : View.GONE);
		viewHolder.courseTypeView.setText(info.getStatus().getLabel());
		ViewStyler.setBackground(viewHolder.courseTypeView, DrawableFactory.roundRect(50, primaryColor, primaryColor));
		// The listener captures the item fetched at bind time, so a click reports the CourseItem
		// this row was last bound to.
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				onCourseClick(course);
			}
		});
	}
	
	/**
	 * With no courses, the base adapter's count is used so it can supply its empty-state row.
	 * Otherwise there is one row per entry, headers included.
	 */
	@Override
	public int getItemCount() {
		if (courses.isEmpty()) {
			return super.getItemCount();
		}
		return courses.size();
	}
	
	/**
	 * View types are layout resource ids. Entries with null info are headers and all others are
	 * course rows, and onCreateViewHolder inflates the returned id directly, so the two stay in
	 * step.
	 */
	@Override
	public int getItemViewType(int position) {
		if (courses.isEmpty()) {
			return super.getItemViewType(position);
		}
		final CourseItem course = courses.get(position);
		if (course.getInfo() == null) {
			return R.layout.item_search_header;
		}
		return R.layout.item_search_chlid;
	}
	
	/**
	 * Replaces the list reference and rebinds everything. Passing null would make the next isEmpty
	 * call throw.
	 */
	public void setCourses(List<CourseItem> courses) {
		this.courses = courses;
		notifyDataSetChanged();
	}
	
	/**
	 * For an empty list, the empty image and no-available-class text are set before delegating, so
	 * the base row draws them. A view type other than the two layouts binds nothing.
	 */
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		if (courses.isEmpty()) {
			setEmptyImage(holder.itemView.getContext().getResources().getDrawable(R.drawable.img_empty));
			setEmptyText(holder.itemView.getContext().getString(R.string.fragment_filter_no_available_class));
			super.onBindViewHolder(holder, position);
		}
		else {
			switch (getItemViewType(position)) {
			case R.layout.item_search_chlid:
				bindCourse((CourseViewHolder) holder, position);
				break;
			case R.layout.item_search_header:
				bindHeader((HeaderViewHolder) holder, position);
				break;
			}
		}
	}
	
	/**
	 * An empty list gets the base holder. Otherwise the view type is inflated as a layout and
	 * wrapped in a CourseViewHolder for course rows, or a HeaderViewHolder for any other type.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		if (courses.isEmpty()) {
			return super.onCreateViewHolder(parent, viewType);
		}
		else {
			View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
			if (viewType == R.layout.item_search_chlid) {
				return new CourseViewHolder(view);
			}
			else {
				return new HeaderViewHolder(view);
			}
		}
	}
	
	/**
	 * One list entry. A null info makes it a section header that shows name, and a set info makes
	 * it a course row.
	 */
	public static class CourseItem {
		
		private String name;
		private String code;
		private CourseInfo info;
		
		public String getName() {
			return name;
		}
		
		public CourseInfo getInfo() {
			return info;
		}
		
		public void setCode(String code) {
			this.code = code;
		}
		
		public void setName(String name) {
			this.name = name;
		}
		
		public void setInfo(CourseInfo info) {
			this.info = info;
		}
		
		/**
		 * Display data for a course row. bindCourse reads the name, description, duration, image
		 * URL, tags, start time, store, course type, teacher name and status.
		 */
		public static class CourseInfo {
			
			private String scheduleId;
			private String name;
			private String subtitle;
			private String description;
			private String duration;
			private String remark;
			private String imageUrl;
			private String startTime;
			private String endTime;
			private String location;
			private String teacherName;
			private String store;
			private String price;
			private String courseType;
			private List<String> tags;
			private CourseStatus status;
			
			public String getScheduleId() {
				return scheduleId;
			}
			
			public void setScheduleId(String scheduleId) {
				this.scheduleId = scheduleId;
			}
			
			public CourseStatus getStatus() {
				return status;
			}
			
			public String getName() {
				return name;
			}
			
			public String getDescription() {
				return description;
			}
			
			public String getDuration() {
				return duration;
			}
			
			public String getImageUrl() {
				return imageUrl;
			}
			
			public List<String> getTags() {
				return tags;
			}
			
			public String getSubtitle() {
				return subtitle;
			}
			
			public String getStartTime() {
				return startTime;
			}
			
			public String getStore() {
				return store;
			}
			
			public String getCourseType() {
				return courseType;
			}
			
			public String getTeacherName() {
				return teacherName;
			}
			
			public void setPrice(String price) {
				this.price = price;
			}
			
			public void setStatus(CourseStatus status) {
				this.status = status;
			}
			
			public void setName(String name) {
				this.name = name;
			}
			
			public void setDescription(String description) {
				this.description = description;
			}
			
			public void setDuration(String duration) {
				this.duration = duration;
			}
			
			public void setRemark(String remark) {
				this.remark = remark;
			}
			
			public void setLocation(String location) {
				this.location = location;
			}
			
			public void setImageUrl(String imageUrl) {
				this.imageUrl = imageUrl;
			}
			
			public void setTags(List<String> tags) {
				this.tags = tags;
			}
			
			public void setSubtitle(String subtitle) {
				this.subtitle = subtitle;
			}
			
			public void setStartTime(String startTime) {
				this.startTime = startTime;
			}
			
			public void setStore(String store) {
				this.store = store;
			}
			
			public void setCourseType(String courseType) {
				this.courseType = courseType;
			}
			
			public void setEndTime(String endTime) {
				this.endTime = endTime;
			}
			
			public void setTeacherName(String teacherName) {
				this.teacherName = teacherName;
			}
		}
	}
	
	/**
	 * Looks up every child view of a course row once at creation, so bindCourse can reuse them on
	 * each bind.
	 */
	public class CourseViewHolder extends RecyclerView.ViewHolder {
		
		private SimpleDraweeView imageView;
		private TextView nameView;
		private TextView tagView;
		private TextView durationView;
		private ImageView storeIcon;
		private TextView storeView;
		private TextView descriptionView;
		public TextView teacherNameView;
		private TextView startTimeView;
		private ImageView payIcon;
		private RecyclerView tagList;
		private TextView courseTypeView;
		
		public CourseViewHolder(final View itemView) {
			super(itemView);
			imageView = itemView.findViewById(R.id.course_image);
			nameView = itemView.findViewById(R.id.course_name);
			tagView = itemView.findViewById(R.id.course_tag);
			startTimeView = itemView.findViewById(R.id.course_startTime);
			durationView = itemView.findViewById(R.id.course_duration);
			teacherNameView = itemView.findViewById(R.id.course_teacherName);
			storeIcon = itemView.findViewById(R.id.imageView_store);
			storeView = itemView.findViewById(R.id.course_store);
			descriptionView = itemView.findViewById(R.id.course_description);
			payIcon = itemView.findViewById(R.id.imageView_pay);
			tagList = itemView.findViewById(R.id.recycler_tag_list);
			courseTypeView = itemView.findViewById(R.id.textview_course_type_tag);
		}
	}
	
	/**
	 * Holds the title view of a header row, filled by bindHeader with the entry's name.
	 */
	public class HeaderViewHolder extends RecyclerView.ViewHolder {
		
		public TextView titleView;
		
		public HeaderViewHolder(final View itemView) {
			super(itemView);
			titleView = itemView.findViewById(R.id.item_title);
		}
	}
}
