/*
 * Shows a user's tickets in a RecyclerView, one item_ticket_info row per TicketInfo, with an
 * empty-state row from RecordListAdapterBase when there are none. bindTicket sets the name, icon,
 * description and time, then layers several markers on the row. These are a status tag, a share
 * tag driven by the MyTicketItem list from setTicketStatuses, a pending tag with its description,
 * and a statusCode-based restyle of the status tag. The ticket list and the status list are
 * replaced independently, and each replacement rebinds every row. Row taps go to onTicketClick.
 */
package app.passcard3;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;
import response.MyTicketItem;
import adapter.RecordListAdapterBase;
import app.adapter.TicketClickHandler;
import util.DrawableFactory;
import util.ViewStyler;

public abstract class TicketAdapter extends RecordListAdapterBase implements TicketClickHandler<String> {
	
	/**
	 * Never null: the constructor and setTickets replace a null argument with an empty list.
	 */
	private ArrayList<TicketInfo> tickets = new ArrayList<>();
	private ArrayList<String> names = new ArrayList<>();
	private ArrayList<Boolean> flags = new ArrayList<>();
	private ArrayList<String> codes = new ArrayList<>();
	private ArrayList<String> labels = new ArrayList<>();
	private ArrayList<String> subtitles = new ArrayList<>();
	private ArrayList<String> icons = new ArrayList<>();
	private ArrayList<Boolean> selections = new ArrayList<>();
	/**
	 * Share statuses matched to tickets by id in bindTicket. setTicketStatuses stores the
	 * reference without a null check, and bindTicket iterates it for every ticket that has an id.
	 */
	private List<MyTicketItem> ticketStatuses = new ArrayList<>();
	
	public TicketAdapter(ArrayList<TicketInfo> tickets) {
		super();
		this.tickets = tickets;
		if (this.tickets == null) {
			this.tickets = new ArrayList<>();
		}
	}
	
	private void bindTicket(final TicketViewHolder viewHolder, final int position) {
		final TicketInfo ticket = tickets.get(position);
		viewHolder.iconNameView.setText(ticket.getName());
		// The icon view is hidden when there is no icon. A non-empty url wins over the resource
		// id, which stays 0 when the one-argument TicketIcon constructor was used.
		viewHolder.iconView.setVisibility(ticket.getIcon() == null ? View.GONE : View.VISIBLE);
		if (ticket.getIcon() != null) {
			if (!TextUtils.isEmpty(ticket.getIcon().getUrl())) {
				viewHolder.iconView.setImageURI(ticket.getIcon().getUrl());
			}
			else {
				viewHolder.iconView.setImageResource(ticket.getIcon().getResourceId());
			}
		}
		viewHolder.statusView.setText(ticket.getDescription());
		viewHolder.statusView.setVisibility(TextUtils.isEmpty(ticket.getDescription()) ? View.GONE : View.VISIBLE);
		viewHolder.descriptionView.setText(ticket.getTime());
		viewHolder.descriptionView.setVisibility(TextUtils.isEmpty(ticket.getTime()) ? View.GONE : View.VISIBLE);
		viewHolder.tagView.setText(ticket.getStatus());
		// The status tag is disabled for input and at first shown only for enabled tickets. The
		// statusCode switch below can still make it visible.
		viewHolder.tagView.setEnabled(false);
		if (ticket.isEnabled()) {
			viewHolder.tagView.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.tagView.setVisibility(View.GONE);
		}
		//...ticket share status
		if (ticket.ticketId != null) {
			// Statuses are matched by ticket id. Each match sets the share tag's visibility, so
			// the last matching entry decides; with no match the tag is hidden.
			viewHolder.shareTagView.setVisibility(View.GONE);
			// Each entry's getShareMaskInfo must be non-null for this comparison.
			for (int i = 0; i < ticketStatuses.size(); i++) {
				if (ticket.ticketId.equals(ticketStatuses.get(i).getShareMaskInfo().getTicketId())) {
					//...pending status
					if (ticketStatuses.get(i).getShareMaskInfo().isExpanded()) {
						viewHolder.shareTagView.setVisibility(View.VISIBLE);
						viewHolder.shareTagView.setTextColor(
								viewHolder.itemView.getContext().getResources().getColor(R.color.color_tag_pending_textView_content));
						// A pending share gets a rounded background (radius 10) in the theme
						// color, which is parsed again on each bind.
						ViewStyler.setBackground(viewHolder.shareTagView, DrawableFactory.roundRect(
								10, Color.parseColor(AppConfig.themeColor), Color.parseColor(AppConfig.themeColor)));
					}
					else {
						viewHolder.shareTagView.setVisibility(View.GONE);
					}
				}
			}
		}
		else {
			viewHolder.shareTagView.setVisibility(View.GONE);
		}
		//...ticket disable status
		if (ticket.pending) {
			viewHolder.disableTagView.setVisibility(View.VISIBLE);
			viewHolder.disableTagView.setTextColor(
					viewHolder.itemView.getContext().getResources().getColor(R.color.color_tag_pending_textView_content));
			ViewStyler.setBackground(viewHolder.disableTagView, DrawableFactory.roundRect(
					10, viewHolder.itemView.getContext().getResources().getColor(R.color.color_FFFC7A02),
					viewHolder.itemView.getContext().getResources().getColor(R.color.color_FFFC7A02)));
			viewHolder.disableDescView.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.disableTagView.setVisibility(View.GONE);
			viewHolder.disableDescView.setVisibility(View.GONE);
		}
		//...标签背景颜色显示
		switch (ticket.getStatusCode()) {
		case 1:
			viewHolder.iconNameView
					.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.color_textView_content));
			viewHolder.tagView.setVisibility(View.VISIBLE);
			viewHolder.tagView.setTextColor(
					viewHolder.itemView.getContext().getResources().getColor(R.color.color_tag_pending_textView_content));
			ViewStyler.setBackground(viewHolder.tagView, DrawableFactory.roundRect(
					10, viewHolder.tagView.getContext().getResources().getColor(R.color.color_app),
					viewHolder.tagView.getContext().getResources().getColor(R.color.color_app)));
			break;
		case -2:
			viewHolder.iconNameView
					.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.color_textView_content));
			viewHolder.tagView.setVisibility(View.VISIBLE);
			viewHolder.tagView.setTextColor(
					viewHolder.itemView.getContext().getResources().getColor(R.color.color_tag_pending_textView_content));
			ViewStyler.setBackground(viewHolder.tagView, DrawableFactory.roundRect(
					10, viewHolder.tagView.getContext().getResources().getColor(R.color.color_FFEF7087),
					viewHolder.tagView.getContext().getResources().getColor(R.color.color_FFEF7087)));
			break;
		case -1:
			viewHolder.tagView.setVisibility(View.VISIBLE);
			viewHolder.tagView.setTextColor(
					viewHolder.itemView.getContext().getResources().getColor(R.color.color_tag_textView_content));
			ViewStyler.setBackground(viewHolder.tagView, DrawableFactory.roundRect(
					10, viewHolder.tagView.getContext().getResources().getColor(R.color.color_tag_layout_background),
					viewHolder.tagView.getContext().getResources().getColor(R.color.color_tag_layout_background)));
			break;
		}
		// A click passes the bound position, the ticket id and the highlight flag to
		// onTicketClick.
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				onTicketClick(position, ticket.getTicketId(), ticket.isHighlighted());
			}
		});
	}
	
	/**
	 * With no tickets, the base adapter's count is used so it can supply its empty-state row.
	 */
	@Override
	public int getItemCount() {
		if (tickets.isEmpty()) {
			return super.getItemCount();
		}
		return tickets.size();
	}
	
	/**
	 * The layout id is the view type. An empty list defers to the base adapter's type.
	 */
	@Override
	public int getItemViewType(int position) {
		if (tickets.isEmpty()) {
			return super.getItemViewType(position);
		}
		return R.layout.item_ticket_info;
	}
	
	public void setTickets(ArrayList<TicketInfo> tickets) {
		this.tickets = tickets;
		if (tickets == null) {
			this.tickets = new ArrayList<>();
		}
		notifyDataSetChanged();
	}
	
	public void setTicketStatuses(List<MyTicketItem> ticketStatuses) {
		this.ticketStatuses = ticketStatuses;
		notifyDataSetChanged();
	}
	
	/**
	 * For an empty list, the empty image and no-data text are set before delegating, so the base
	 * row draws them.
	 */
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		if (tickets.isEmpty()) {
			setEmptyImage(holder.itemView.getContext().getResources().getDrawable(R.drawable.img_empty));
			setEmptyText(holder.itemView.getContext().getString(R.string.fragment_available_ticket_no_data));
			super.onBindViewHolder(holder, position);
		}
		else {
			switch (getItemViewType(position)) {
			case R.layout.item_ticket_info:
				bindTicket((TicketViewHolder) holder, position);
				break;
			}
		}
	}
	
	/**
	 * An empty list gets the base holder. Otherwise the type is inflated as a layout and wrapped
	 * in a TicketViewHolder.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		if (tickets.isEmpty()) {
			return super.onCreateViewHolder(parent, viewType);
		}
		else {
			View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
			return new TicketViewHolder(view);
		}
	}
	
	/**
	 * Display data for one ticket row. bindTicket reads ticketId and pending directly, which the
	 * enclosing class is allowed to do.
	 */
	public static class TicketInfo {
		
		private TicketIcon icon;
		private String ticketId;
		private String name;
		private String description;
		private String statusText;
		private String time;
		private boolean enabled;
		private int statusCode;
		private boolean highlighted;
		private boolean pending;
		
		public int getStatusCode() {
			return statusCode;
		}
		
		public String getTime() {
			return time;
		}
		
		public TicketIcon getIcon() {
			return icon;
		}
		
		public String getTicketId() {
			return ticketId;
		}
		
		public String getName() {
			return name;
		}
		
		public String getDescription() {
			return description;
		}
		
		public String getStatus() {
			return statusText;
		}
		
		public boolean isHighlighted() {
			return highlighted;
		}
		
		public boolean isEnabled() {
			return enabled;
		}
		
		public void setHighlighted(boolean highlighted) {
			this.highlighted = highlighted;
		}
		
		public void setStatusCode(int statusCode) {
			this.statusCode = statusCode;
		}
		
		public void setTime(String time) {
			this.time = time;
		}
		
		public void setPending(boolean pending) {
			this.pending = pending;
		}
		
		public void setIcon(TicketIcon icon) {
			this.icon = icon;
		}
		
		public void setTicketId(String ticketId) {
			this.ticketId = ticketId;
		}
		
		public void setName(String name) {
			this.name = name;
		}
		
		public void setDescription(String description) {
			this.description = description;
		}
		
		public void setStatus(String statusText) {
			this.statusText = statusText;
		}
		
		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
		
		/**
		 * Icon source: url loads a remote image, and resourceId is used when url is null or empty.
		 */
		public static class TicketIcon {
			
			public int resourceId;
			public String url;
			
			public TicketIcon(String url) {
				this.url = url;
			}
			
			public TicketIcon(String url, int resourceId) {
				this(url);
				this.resourceId = resourceId;
			}
			
			public int getResourceId() {
				return resourceId;
			}
			
			public String getUrl() {
				return url;
			}
		}
	}
	
	/**
	 * Looks up the row views once and applies the icon tint at creation, so binds don't repeat it.
	 */
	public class TicketViewHolder extends RecyclerView.ViewHolder {
		
		private TextView iconNameView;
		private SimpleDraweeView iconView;
		private TextView statusView;
		private TextView descriptionView;
		//...tag status
		private TextView tagView;//状态标签
		private TextView shareTagView;//分享申请标签
		private TextView disableTagView;//异常分享標签
		private TextView disableDescView;//异常状态描述
		
		public TicketViewHolder(final View itemView) {
			super(itemView);
			iconNameView = itemView.findViewById(R.id.txt_ticket_icon_name);
			iconView = itemView.findViewById(R.id.img_ticket_icon);
			ViewStyler.setImageTint(iconView, itemView.getContext().getResources().getColor(R.color.color_icon_tint));
			statusView = itemView.findViewById(R.id.txt_ticket_status);
			descriptionView = itemView.findViewById(R.id.txt_ticket_description);
			tagView = itemView.findViewById(R.id.txt_ticket_tag);
			shareTagView = itemView.findViewById(R.id.txt_ticket_share_tag);
			disableTagView = itemView.findViewById(R.id.txt_ticket_disable_tag);
			disableDescView = itemView.findViewById(R.id.txt_ticket_disable_desc);
		}
	}
}
