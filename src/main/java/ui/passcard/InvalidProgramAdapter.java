/*
 * Shows a list of invalid programs in a RecyclerView as date header rows and detail child rows, or
 * the base class's empty-state row when the list is empty. Each ProgramItem's type string picks a
 * layout resource id, and getItemViewType returns that id. onCreateViewHolder inflates it and
 * wraps it in DateHolder or DetailHolder, and onBindViewHolder casts the holder back by the same
 * id. The count, view type, holder creation and binding methods all check items.isEmpty() first
 * and hand the whole call to RecordListAdapterBase when it is true, so they agree on one mode.
 * setItems swaps the list and redraws every row.
 */
package ui.passcard;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;

import java.util.ArrayList;

import adapter.RecordListAdapterBase;

import util.DrawableFactory;
import util.ViewStyler;

public class InvalidProgramAdapter
    extends RecordListAdapterBase {
    /**
     * Rows to show, in display order, held by reference and replaced by setItems. It must not be
     * null, since the count, view type, bind and create methods call isEmpty on it.
     */
    private ArrayList<ProgramItem> items;
  private final FragmentManager fragmentManager;


    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list show up only
     * after notifyDataSetChanged runs.
     */
    public InvalidProgramAdapter(FragmentManager fragmentManager, ArrayList<ProgramItem> items) {
        super();
        this.fragmentManager = fragmentManager;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // An empty list does not mean zero rows here: the count comes from the base class, which
        // supplies the empty-state row bound below.
        if (items.isEmpty()) {
            return super.getItemCount();
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (items.isEmpty()) {
            return super.getItemViewType(position);
        } else {
            // Type strings map to layout ids, which double as view types. For example, "CHILD"
            // gives item_program_invalid_child, while "HEADER" or any other string such as
            // "FOOTER" gives the header layout, so an unknown type is drawn as a date header
            // showing headerTitle.
            String id = items.get(position).getType();
            switch (id) {
                case "HEADER":
                    return R.layout.item_program_invalid_header;
                case "CHILD":
                    return R.layout.item_program_invalid_child;
                default:
                    return R.layout.item_program_invalid_header;
            }
        }
    }


    /**
     * Replaces the list and redraws every row with notifyDataSetChanged; passing an empty list
     * switches the adapter to the empty-state row.
     */
    public void setItems(ArrayList<ProgramItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items.isEmpty()) {
            // The empty image and text are set before the base bind runs so that call sees them;
            // both resources are looked up from the holder's own context.
            setEmptyImage(holder.itemView.getContext().getResources().getDrawable(R.drawable.img_empty));
            setEmptyText(holder.itemView.getContext().getString(R.string.fragment_ticket_invalid_no_data));
            super.onBindViewHolder(holder, position);
        } else {
            // The view type is recomputed from the position so the cast matches the holder made in
            // onCreateViewHolder; the default label falls through to the header case, mirroring
            // the header fallback in getItemViewType.
            switch (getItemViewType(position)) {
                default:
                case R.layout.item_program_invalid_header:
                    bindHeaderHolder((DateHolder) holder, position);
                    break;
                case R.layout.item_program_invalid_child:
                    bindItemHolder((DetailHolder) holder, position);
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (items.isEmpty()) {
            return super.onCreateViewHolder(parent, viewType);
        } else {
            // viewType is a layout resource id from getItemViewType, so it is inflated directly;
            // attachToRoot is false because RecyclerView adds the view itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            // Only the child layout gets a DetailHolder; every other id, including the header
            // layout, gets a DateHolder.
            switch (viewType) {
                case R.layout.item_program_invalid_child:
                    return new DetailHolder(v);
                default:
                    return new DateHolder(v);
            }
        }
    }

    private void bindHeaderHolder(final DateHolder holder, int position) {
        ProgramItem item = items.get(position);

        // Header rows show only headerTitle; the other ProgramItem fields are ignored here.
        holder.dateText.setText(item.getHeaderTitle());
    }

    private void bindItemHolder(DetailHolder holder, int position) {
        ProgramItem item = items.get(position);

        holder.itemView.getContext();

        holder.title.setText(item.getTitle());
        holder.subtitle.setText(item.getSubtitle());
        holder.descriptionOne.setText(item.getDescriptionOne());
        holder.descriptionTwo.setText(item.getDescriptionTwo());
        holder.tag.setText(item.getTag());
        // A null or empty tag hides the tag view with GONE so it takes no space, and a non-empty
        // tag sets it back to VISIBLE on a recycled holder.
        holder.tag.setVisibility(TextUtils.isEmpty(item.getTag()) ? View.GONE : View.VISIBLE);

        // The tag background is rebuilt on every bind as a rounded rectangle, passing the same tag
        // background colour for both colour arguments, and applied through ViewStyler.
        Drawable mask = DrawableFactory.roundRect(10, holder.tag.getContext().getResources().getColor(R.color.color_tag_layout_background), holder.tag.getContext().getResources().getColor(R.color.color_tag_layout_background));
        ViewStyler.setBackground(holder.tag, mask);

    }


    /**
     * Holds the five text views of a child row, looked up once per inflated view so binding needs
     * no findViewById calls.
     */
    public class DetailHolder
            extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView subtitle;
        private TextView descriptionOne;
        private TextView descriptionTwo;
        private TextView tag;

        public DetailHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_title);
            subtitle = itemView.findViewById(R.id.item_subtitle);
            tag = itemView.findViewById(R.id.item_tag);
            descriptionOne = itemView.findViewById(R.id.item_description_one);
            descriptionTwo = itemView.findViewById(R.id.item_description_two);
        }
    }

    /**
     * Holds the single date text view of a header row.
     */
    public class DateHolder
            extends RecyclerView.ViewHolder {
        private TextView dateText;


        public DateHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.item_date);
        }
    }


    /**
     * Plain row model: type is fixed at construction and selects the header or child layout, while
     * the other fields are set afterwards and start as null. Header rows use headerTitle; child
     * rows use title, subtitle, both descriptions and tag.
     */
    public static class ProgramItem {

        private String headerTitle;
        private String descriptionOne;
        private String descriptionTwo;
        private String title;
        private String subtitle;
        private String tag;
        private String type;

        public ProgramItem(String type) {
            this.type = type;
        }

        public String getHeaderTitle() {
            return headerTitle;
        }

        public String getDescriptionOne() {
            return descriptionOne;
        }

        public String getDescriptionTwo() {
            return descriptionTwo;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTag() {
            return tag;
        }

        public String getType() {
            return type;
        }

        public void setHeaderTitle(String headerTitle) {
            this.headerTitle = headerTitle;
        }

        public void setDescriptionOne(String descriptionOne) {
            this.descriptionOne = descriptionOne;
        }

        public void setDescriptionTwo(String descriptionTwo) {
            this.descriptionTwo = descriptionTwo;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
