/*
 * Shows promotion cards in a RecyclerView from five parallel string lists that share one index:
 * id, name, description, image URL and type. setItems swaps in new lists and redraws. Each bind
 * fills the image, name and description. A tap routes by type to the hosting MainActivity's course
 * or teacher screen, so the context must be that activity. Types other than "course" and "teacher"
 * do nothing when tapped.
 */
package promote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galdetia.doraemon.MainActivity;

import java.util.ArrayList;

/**
 * The brand's promotions on Home: each card shows a course, teacher, pass card or ticket; a course
 * or teacher card opens its screen.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * The lists start empty so that getItemCount is zero before setItems runs. They are read
     * together by position, so they must stay the same length.
     */
    private ArrayList<String> ids = new ArrayList<>(), names = new ArrayList<>(), descs = new ArrayList<>(),
            imageUrls = new ArrayList<>(), types = new ArrayList<>();

    public HomeAdapter(Context context, FragmentManager fragmentManager, ArrayList<Object> items) {
        this.context = context;
    }

    /**
     * Stores the caller's list references rather than copies, so later changes to those lists show
     * on the next bind.
     */
    public void setItems(ArrayList<String> ids, ArrayList<String> names, ArrayList<String> descs, ArrayList<String> imageUrls,
                         ArrayList<String> types, ArrayList<String> activeCounts, ArrayList<Integer> orders, ArrayList<String> planAvailables) {
        this.ids = ids;
        this.names = names;
        this.descs = descs;
        this.imageUrls = imageUrls;
        this.types = types;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count follows ids alone. Every other list needs at least as many entries, or binding
        // a position past its end throws.
        return ids.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An anonymous ViewHolder is enough because every bind looks its views up by id.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promote, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ((SimpleDraweeView) holder.itemView.findViewById(R.id.img_promote)).setImageURI(imageUrls.get(position));
        ((TextView) holder.itemView.findViewById(R.id.txt_name)).setText(names.get(position));
        ((TextView) holder.itemView.findViewById(R.id.txt_description)).setText(descs.get(position));
        // The listener captures the position it was bound with and is replaced each time the
        // holder is rebound.
        holder.itemView.setOnClickListener(v -> {
            if ("course".equals(types.get(position))) {
                ((MainActivity) context).showCourseDetail(ids.get(position));
            } else if ("teacher".equals(types.get(position))) {
                ((MainActivity) context).showTeacherInfo(ids.get(position));
            }
        });
    }
}
