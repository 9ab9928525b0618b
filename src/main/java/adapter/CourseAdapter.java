/*
 * Lays the bookings out in one horizontal row, and each card shows the Course name and its getCode
 * text, with an optional icon and the colours applyStyle keeps. The list is held by reference;
 * setItems swaps it and redraws. A tap passes the Course to the subclass's onItemClick.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;

import java.util.List;

/**
 * The member's coming bookings on Home: each with its course, date and time; a tap reports the
 * booking.
 */
public abstract class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Course> items;
    private int iconRes;
    private int textColor;
    private int backgroundColor;

    public CourseAdapter(List<Course> items) {
        this.items = items;
    }

    public abstract void onItemClick(Course item);

    /**
     * Does not redraw by itself: set it before the list binds or follow it with setItems, or cards
     * already drawn keep the old icon.
     */
    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setItems(List<Course> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The theme's booking style: a row is drawn in the own booking's front and back colours.
     */
    public void applyStyle(int style, int selfPaddingFront, int selfColorFront, int selfColorBack, int unused,
                           int prevPaddingBack, int prevColorFront, int prevColorBack, int boxShadow,
                           int bookingBoxShadow, boolean custom) {
        // A value of 0 counts as no colour, and onBindViewHolder then leaves the layout's own
        // colours.
        textColor = selfColorFront;
        backgroundColor = selfColorBack;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Replaces any layout manager with a horizontal, left-to-right one.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public int getItemCount() {
        // items must not be null, since the constructor and setItems store it as given.
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_course, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Course item = items.get(position);
        ImageView icon = holder.itemView.findViewById(R.id.img_course);
        // 0 means no icon was chosen, so the layout's default image stays.
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        }
        TextView name = holder.itemView.findViewById(R.id.txt_course_name);
        TextView time = holder.itemView.findViewById(R.id.txt_course_time);
        name.setText(item.getName());
        // Shows date and time joined by one space; a part that was never set prints as the word
        // null.
        time.setText(item.getCode());
        // Name and time take the same colour, and only when applyStyle set a nonzero value.
        if (textColor != 0) {
            name.setTextColor(textColor);
            time.setTextColor(textColor);
        }
        if (backgroundColor != 0) {
            holder.itemView.setBackgroundColor(backgroundColor);
        }
        // Captures the bound item, so the click reports the course this position held when it was
        // bound.
        holder.itemView.setOnClickListener(v -> onItemClick(item));
    }

    public static class Course {
        /**
         * Fixed at construction, while name, date and time are filled in afterwards.
         */
        private final String id;
        private String name;
        private String date;
        private String time;

        public Course(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * "<date> <time>", the date as Home writes today's (M/d).
         */
        public String getCode() {
            return date + " " + time;
        }

        /**
         * The booking's time, shown under its course in the check-in dialog.
         */
        public String getBrand() {
            return time;
        }
    }
}
