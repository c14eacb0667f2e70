/*
 * Shows one row per GalleryTag in items, choosing a media layout or a question layout from the
 * tag's view type. updateItems splits a media list by tag id into one nested GalleryAdapter and
 * one image/video count pair per non-question tag. groupMediaByCategory then adds a row for media
 * whose tag is 0 or unknown, or drops that row when there is none. onBindViewHolder reads those
 * lists at the row's position, so updateItems must run before media rows can show their grids. Row
 * taps go to VisionApplication to open the camera, request camera permission or open a question.
 */
package com.ralvevex.vision.adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.sdk.RalvevexSdk;
import com.ralvevex.sdk.data.GalleryItem;
import com.ralvevex.sdk.utils.StringUtils;
import com.ralvevex.vision.R;
import com.ralvevex.vision.VisionApplication;
import com.ralvevex.vision.data.GSON.CreateEvent.CreateEventAnswer;
import com.ralvevex.vision.data.GSON.CreateEvent.CreateEventAnswerItem;
import com.ralvevex.vision.data.GalleryTag;
import com.ralvevex.vision.data.db.AnswerStore;
import com.ralvevex.vision.utils.AnswerParser;
import com.ralvevex.vision.utils.ColorResolver;
import com.ralvevex.vision.utils.Defaults;
import com.ralvevex.vision.utils.PermissionUtils;
import com.ralvevex.vision.utils.Preferences;
import com.ralvevex.vision.views.GridLayoutManagerWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * getItemViewType returns the tag's own view type unchanged, so these values must match what
	 * GalleryTag stores.
	 */
	private static final int BLANK_HEADER_TYPE = 1;
	private static final int QUESTION_TYPE = 2;
	private static final int PHOTO_ITEM_TYPE = 3;
	public static final int PHOTO_ITEM_TYPE_ZERO = 4;

	/**
	 * The uncategorized row added in groupMediaByCategory also has id 0. That row is therefore
	 * skipped by the loop in updateItems, and its add button stays hidden.
	 */
	private static final int QUESTION_ID = 0;
	/**
	 * The list is stored as passed in, so groupMediaByCategory's additions and removals change the
	 * caller's list too.
	 */
	private ArrayList<GalleryTag> items;
	/**
	 * Held weakly, so this adapter alone does not keep the activity reachable; every use goes
	 * through activity.get().
	 */
	private WeakReference<AppCompatActivity> activity;
	/**
	 * These two lists run in parallel: entry i of each belongs to the same tag. Both are rebuilt
	 * together in updateItems and read by row position in onBindViewHolder.
	 */
	private List<GalleryAdapter> galleryAdapters;
	private List<Pair<Integer, Integer>> mediaCounts;
	private Preferences preferences;
	/**
	 * Shared by every nested grid, so item views scrolled out of one row's grid can be reused by
	 * another row.
	 */
	private RecyclerView.RecycledViewPool recycledPool;
	private boolean canAddMedia;
	private List<GalleryItem> ungroupedMedia;
	private GalleryAdapter.GalleryActionListener galleryListener;

	static class ViewHolderImage extends RecyclerView.ViewHolder {
		@BindView (R.id.photo_item_name)
		AppCompatTextView mText;
		@BindView (R.id.photo_item_recycler_view)
		RecyclerView mPhotoRecycler;
		@BindView (R.id.photo_item_camera_launch)
		ImageView mCameraBtn;
		@BindView (R.id.photo_item_subtext)
		AppCompatTextView mExpandedSubtext;
		@BindView (R.id.photo_item_add_bg)
		AppCompatImageView mAddMediaBg;
		@BindView (R.id.photo_item_add_plus)
		AppCompatImageView mAddMediaPlus;

		GalleryAdapter galleryAdapter;
		ColorResolver theme;

		/**
		 * zero_mode is passed on to launchCamera unchanged. onCreateViewHolder supplies
		 * View.INVISIBLE when items is empty and View.VISIBLE otherwise.
		 */
		ViewHolderImage(View itemView, AppCompatActivity activity, String uwi_answer, int zero_mode, ArrayList<GalleryTag> items) {
			super(itemView);
			ButterKnife.bind(this, itemView);

			theme = new ColorResolver(activity);
			mAddMediaBg.setColorFilter(theme.getThemeColor());

			// Each row's media appear in three columns. With the animator set to null, grid
			// updates are applied without change animations.
			GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(activity,3);
			mPhotoRecycler.setLayoutManager(layoutManager);
			mPhotoRecycler.setItemAnimator(null);

			// The title, the subtext and the button share one listener, so tapping any of them has
			// the same effect.
			View.OnClickListener launchCameraActivity = view -> onCameraClick(activity, uwi_answer, zero_mode, items, view);

			mCameraBtn.setOnClickListener(launchCameraActivity);
			mText.setOnClickListener(launchCameraActivity);
			mExpandedSubtext.setOnClickListener(launchCameraActivity);
		}

		/**
		 * The camera is launched only when StringUtils.isAvailable() holds and l() is a real
		 * position. The tapped tag's id is passed along with the ids, names, view types, required
		 * flags and descriptions of every tag. Any exception is printed and swallowed, so a failed
		 * tap does nothing visible.
		 */
		private void onCameraClick(AppCompatActivity activity, String uwi_answer, int zero_mode, ArrayList items, View view) {
			try {
				if (StringUtils.isAvailable()) {
					if (l() != RecyclerView.NO_POSITION) {
						// Runtime camera permission exists only from Android M, so older devices
						// launch the camera directly.
						if (PermissionUtils.hasCameraPermissions() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
							VisionApplication.launchCamera(
								activity,
								uwi_answer, 202,
								true, zero_mode,
								((GalleryTag) items.get(l())).id,
								GalleryTag.collectIds(items),
								GalleryTag.collectNames(items),
								GalleryTag.collectViewTypes(items),
								GalleryTag.collectRequired(items),
								GalleryTag.collectDescriptions(items),
								VisionApplication.getInstance().getCaptureSettings()
							);
						} else {
							// Without permission, the request carries the tapped tag's id instead
							// of opening the camera.
							VisionApplication.requestCameraPermissions(activity, 212, ((GalleryTag) items.get(l())).id);
						}
					}
				} else {
					PermissionUtils.showUnavailable(activity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static class ViewHolderQuestion extends RecyclerView.ViewHolder {
		@BindView (R.id.question_item_name)
		AppCompatTextView mQuestionText;
		@BindView (R.id.question_item_launch)
		ImageView mQuestionBtn;
		@BindView (R.id.question_item_subtext)
		AppCompatTextView mQuestionExpandedSubtext;
		@BindView (R.id.question_item_add_bg)
		AppCompatImageView mAddMediaBg;
		@BindView (R.id.question_item_add_plus)
		AppCompatImageView mAddMediaPlus;
		@BindView (R.id.q_item_name)
		AppCompatTextView q_item_name;

		ColorResolver theme;

		ViewHolderQuestion(View itemView, AppCompatActivity activity, String uwi_answer, int zero_mode, ArrayList<GalleryTag> items) {
			super(itemView);
			ButterKnife.bind(this, itemView);

			theme = new ColorResolver(activity);
			mAddMediaBg.setColorFilter(theme.getThemeColor());
			q_item_name.setTextColor(theme.getThemeColor());

			// Unlike the media row, a tap here opens the question screen for this row's tag.
			View.OnClickListener launchCameraActivity = view -> onQuestionClick(activity, items, view);

			mQuestionBtn.setOnClickListener(launchCameraActivity);
			mQuestionText.setOnClickListener(launchCameraActivity);
			mQuestionExpandedSubtext.setOnClickListener(launchCameraActivity);
		}

		private void onQuestionClick(AppCompatActivity activity, ArrayList items, View view) {
			// The three views are disabled first so repeated taps cannot launch twice. After a
			// successful launch they stay disabled until onBindViewHolder turns them back on.
			mQuestionBtn.setEnabled(false);
			mQuestionText.setEnabled(false);
			mQuestionExpandedSubtext.setEnabled(false);
			try {
				if (PermissionUtils.canLaunch()) {
					if (l() != RecyclerView.NO_POSITION) {
						VisionApplication.launchQuestion(activity, 213, ((GalleryTag) items.get(l())).id);
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This is reached only when nothing was launched: canLaunch was false, l() was
			// NO_POSITION or an exception was thrown. Taps are then allowed again.
			mQuestionBtn.setEnabled(true);
			mQuestionText.setEnabled(true);
			mQuestionExpandedSubtext.setEnabled(true);
		}
	}

	public PhotoListAdapter(ArrayList<GalleryTag> items, AppCompatActivity activity, boolean canAddMedia, GalleryAdapter.GalleryActionListener galleryListener) {
		this.items = items;
		this.activity = new WeakReference<>(activity);
		this.galleryAdapters = new ArrayList<>();
		this.mediaCounts = new ArrayList<>();
		this.preferences = VisionApplication.getInstance().preferences;
		this.recycledPool = new RecyclerView.RecycledViewPool();
		this.canAddMedia = canAddMedia;
		this.ungroupedMedia = new ArrayList<>();
		this.galleryListener = galleryListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// All three media types share the photo row layout. Any other view type gets null.
		switch (viewType) {
			case PHOTO_ITEM_TYPE:
			case PHOTO_ITEM_TYPE_ZERO:
			case BLANK_HEADER_TYPE:
				RecyclerView.ViewHolder holder = null;
				View view = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.photo_list_item, viewGroup, false);
				holder = new ViewHolderImage(view, activity.get(), preferences.getUwiAnswer(), items.isEmpty() ? View.INVISIBLE : View.VISIBLE, items);

				((ViewHolderImage) holder).mPhotoRecycler.setRecycledViewPool(recycledPool);
				return holder;
			case QUESTION_TYPE:
				view = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.question_list_item, viewGroup, false);
				holder = new ViewHolderQuestion(view, activity.get(), preferences.getUwiAnswer(), items.isEmpty() ? View.INVISIBLE : View.VISIBLE, items);

				return holder;
			default:
				return null;
		}
	}

	@Override
	public int getItemViewType(int position) {
		return this.items.get(position).getViewType();
	}

	private String trimSeparator(String str, int count) {
		// empty for a count of zero, last character dropped for a count of one
		if (count == 0) return "";
		else if (count == 1) return str.substring(0, str.length() - 1);
		else return str;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Media rows look up their GalleryAdapter and counts by l(), and look up the tag by both
		// position and l(). Question rows read the tag and the stored answer by position.
		switch (getItemViewType(position)) {
			case PHOTO_ITEM_TYPE:
			case PHOTO_ITEM_TYPE_ZERO:
			case BLANK_HEADER_TYPE:
				ViewHolderImage viewHolderImage = (ViewHolderImage) holder;
				viewHolderImage.mText.setText(this.items.get(position).name);
				boolean hasItems = galleryAdapters != null && !galleryAdapters.isEmpty();
				int adapterPosition = viewHolderImage.l();
				if (hasItems) {
					GalleryAdapter adapter = this.galleryAdapters.get(adapterPosition);
					// The adapter is only swapped when it differs, so rebinding the same row keeps
					// its grid as it is instead of resetting it.
					if (viewHolderImage.galleryAdapter != adapter) {
						viewHolderImage.galleryAdapter = adapter;
						viewHolderImage.mPhotoRecycler.setAdapter(adapter);
					}
				}
				// From here on, hasItems means this row's own grid holds at least one item, not
				// just that adapters exist.
				hasItems = hasItems && this.galleryAdapters.get(adapterPosition).getItemCount() > 0;

				boolean showAddBtn = canAddMedia && items.get(adapterPosition).id != QUESTION_ID;
				if (getItemViewType(position) == PHOTO_ITEM_TYPE_ZERO) {
					viewHolderImage.mCameraBtn.setImageDrawable(ContextCompat.getDrawable(activity.get(), R.drawable.ic_video_item_camera));
				} else {
					viewHolderImage.mCameraBtn.setImageDrawable(ContextCompat.getDrawable(activity.get(), R.drawable.ic_photo_item_camera));
				}

				viewHolderImage.mCameraBtn.setVisibility(showAddBtn ? View.VISIBLE : View.GONE);
				viewHolderImage.mText.setEnabled(showAddBtn);
				viewHolderImage.mExpandedSubtext.setEnabled(showAddBtn);
				viewHolderImage.mExpandedSubtext.setTextColor(activity.get().getResources().getColor(R.color.photo_list_count));
				// The plus overlay appears only over a non-empty row that still accepts media. An
				// empty row instead gets the camera button tinted in the theme color and a bold
				// title.
				viewHolderImage.mAddMediaBg.setVisibility(hasItems && showAddBtn ? View.VISIBLE : View.GONE);
				viewHolderImage.mAddMediaPlus.setVisibility(hasItems && showAddBtn ? View.VISIBLE : View.GONE);
				viewHolderImage.mPhotoRecycler.setVisibility(hasItems ? View.VISIBLE : View.GONE);
				if (!hasItems) {
					viewHolderImage.mCameraBtn.setColorFilter(viewHolderImage.theme.getThemeColor());
				} else {
					viewHolderImage.mCameraBtn.clearColorFilter();
				}
				viewHolderImage.mText.setTypeface(ResourcesCompat.getFont(activity.get(), R.font.montserrat_regular), hasItems ? Typeface.NORMAL : Typeface.BOLD);

				if (hasItems) {
					int imageCount = mediaCounts.get(adapterPosition).first;
					int videoCount = mediaCounts.get(adapterPosition).second;
					String imageCountString = activity.get().getString(R.string.photo_list_item_subtext, imageCount, videoCount);

					// The formatted text is split at its first comma into an image part and a
					// video part, and the video part keeps that comma. Each part is emptied for a
					// count of 0 and loses its last character for a count of 1. For example, with
					// 0 images and 2 videos the image part becomes empty, and the comma is then
					// removed from the video part, so only the video text remains. With 3 images
					// and 0 videos, only the image part remains.
					String[] imageVideoCountString = imageCountString.split(",");
					String videoCountString = imageCountString.substring(imageCountString.indexOf(','));
					imageVideoCountString[0] = trimSeparator(imageVideoCountString[0], imageCount);
					videoCountString = trimSeparator(videoCountString, videoCount);
					if (imageCount == 0)
						videoCountString = videoCountString.replace(",", "");
					imageCountString = imageVideoCountString[0] + videoCountString;
					viewHolderImage.mExpandedSubtext.setText(imageCountString);
					viewHolderImage.mExpandedSubtext.setVisibility(View.VISIBLE);
				} else if (!canAddMedia) {
					viewHolderImage.mExpandedSubtext.setVisibility(View.VISIBLE);
					viewHolderImage.mExpandedSubtext.setText(R.string.photo_list_item_finished_subtext);
				} else {
					// An empty row that can still take media says whether its tag is required.
					// With highlighting on, a required tag's subtext turns red.
					viewHolderImage.mExpandedSubtext.setText(items.get(adapterPosition).required ? R.string.photo_list_item_required : R.string.photo_list_item_optional_empty);
					if (preferences.isHighlightRequired() && items.get(adapterPosition).required) {
						viewHolderImage.mExpandedSubtext.setTextColor(Color.RED);
					}
					// If the chosen string resource is empty, the subtext is hidden rather than
					// left as a blank line.
					viewHolderImage.mExpandedSubtext.setVisibility(StringUtils.isEmpty(viewHolderImage.mExpandedSubtext.getText()) ? View.GONE : View.VISIBLE);
				}
				break;
			case QUESTION_TYPE:
				ViewHolderQuestion viewHolderQuestion = (ViewHolderQuestion) holder;
				viewHolderQuestion.mQuestionText.setText(this.items.get(position).name);
				String answer = "";
				// Any failure while reading the stored answer leaves answer empty, which counts as
				// unanswered for free-text questions.
				try { answer = AnswerStore.getInstance().getAnswer(this.items.get(position).id); } catch (Exception exc) {}
				CreateEventAnswer answerObj = AnswerParser.parse(answer);
				// A MULTIPLE_CHOICE question counts as answered only if its parsed answer list has
				// at least one entry. Any other type counts as answered when the raw string is
				// non-empty.
				boolean answered = (this.items.get(position).question.type.equals("MULTIPLE_CHOICE")) ?
					(answerObj != null && answerObj.answer != null && answerObj.answer.size() > 0) : (!StringUtils.isEmpty(answer));
				boolean addQuestion = canAddMedia && items.get(position).id != QUESTION_ID;
				viewHolderQuestion.mQuestionBtn.setVisibility(addQuestion ? View.VISIBLE : View.GONE);
				// These are re-enabled on every bind, undoing the disabling done by
				// onQuestionClick.
				viewHolderQuestion.mQuestionBtn.setEnabled(true);
				viewHolderQuestion.mQuestionText.setEnabled(true);
				viewHolderQuestion.mQuestionExpandedSubtext.setEnabled(true);
				viewHolderQuestion.mQuestionExpandedSubtext.setTextColor(activity.get().getResources().getColor(R.color.photo_list_count));
				viewHolderQuestion.mAddMediaBg.setVisibility(answered && addQuestion ? View.VISIBLE : View.GONE);
				viewHolderQuestion.mAddMediaPlus.setVisibility(answered && addQuestion ? View.VISIBLE : View.GONE);
				if (!answered) {
					viewHolderQuestion.mQuestionBtn.setColorFilter(viewHolderQuestion.theme.getThemeColor());
				} else {
					viewHolderQuestion.mQuestionBtn.clearColorFilter();
				}
				viewHolderQuestion.mQuestionText.setTypeface(ResourcesCompat.getFont(activity.get(), R.font.montserrat_regular), Typeface.BOLD);
				if (answered) {
					String subtextAnswer = answer;
					// With a single choice, the subtext shows that choice's custom text, or its
					// name if the custom text is empty. With several choices, only the count is
					// shown: three choices, for example, pass 3 to more_answer.
					if (this.items.get(position).question.type.equals("MULTIPLE_CHOICE")) {
						if (answerObj.answer.size() == 1) {
							CreateEventAnswerItem answerItem = answerObj.answer.get(0);
							subtextAnswer = (StringUtils.isEmpty(answerItem.custom)) ? answerItem.name : answerItem.custom;
							subtextAnswer = activity.get().getString(R.string.answer, subtextAnswer);
						} else {
							subtextAnswer = activity.get().getString(R.string.more_answer, answerObj.answer.size());
						}
					} else {
						subtextAnswer = activity.get().getString(R.string.answer, subtextAnswer);
					}
					viewHolderQuestion.mQuestionExpandedSubtext.setText(subtextAnswer);
					viewHolderQuestion.mQuestionExpandedSubtext.setVisibility(View.VISIBLE);
				} else if (!canAddMedia) {
					viewHolderQuestion.mQuestionExpandedSubtext.setVisibility(View.VISIBLE);
					viewHolderQuestion.mQuestionExpandedSubtext.setText(R.string.photo_list_item_question_finished_subtext);
				} else {
					viewHolderQuestion.mQuestionExpandedSubtext.setText(this.items.get(position).required ? R.string.photo_list_item_required : R.string.photo_list_item_optional_empty);
					if (preferences.isHighlightRequired() && items.get(position).required) {
						viewHolderQuestion.mQuestionExpandedSubtext.setTextColor(Color.RED);
					}
					viewHolderQuestion.mQuestionExpandedSubtext.setVisibility(StringUtils.isEmpty(viewHolderQuestion.mQuestionExpandedSubtext.getText()) ? View.GONE : View.VISIBLE);
				}
				break;
		}
	}

	/**
	 * Sums images and videos over all count pairs. Pairs (2,0) and (0,1) give 3, so the result is
	 * false. A null or empty list sums to 0, so the result is true.
	 */
	public boolean hasNoMedia() {
		int totalItems = 0;

		if (mediaCounts != null && !mediaCounts.isEmpty())
			for (Pair<Integer, Integer> mediaCount : mediaCounts) {
				totalItems += mediaCount.first + mediaCount.second;
			}

		return totalItems == 0;
	}

	/**
	 * notifyDataSetChanged rebinds every row, so the add buttons, subtexts and enabled states all
	 * follow the new flag.
	 */
	public void setCanAddMedia(boolean canAddMedia) {
		this.canAddMedia = canAddMedia;
		notifyDataSetChanged();
	}

	/**
	 * A tag gets the media whose tag id equals its own id. The adapters and counts are added in
	 * the same order as the non-question tags in items. Media of other tags are skipped in this
	 * loop; groupMediaByCategory collects media with tag id 0 or with no matching tag.
	 */
	public void updateItems(List<GalleryItem> mediaModels, boolean canAddMedia) {
		this.canAddMedia = canAddMedia;
		galleryAdapters.clear();
		mediaCounts.clear();
		for (GalleryTag item : items) {
			if (item.id == QUESTION_ID)
				continue;
			List<GalleryItem> groupItems = new ArrayList<>();
			for (GalleryItem mediaModel : mediaModels) {
				if (mediaModel.getTagId() == item.id) {
					groupItems.add(mediaModel);
				}
			}
			galleryAdapters.add(new GalleryAdapter(groupItems, items, activity.get(), galleryListener));
			mediaCounts.add(countMediaTypes(groupItems));
		}
		groupMediaByCategory(mediaModels);
		notifyDataSetChanged();
	}

	/**
	 * Media that are neither Image nor Video are counted in neither field. Two images, one video
	 * and one other item give (2, 1).
	 */
	private Pair<Integer, Integer> countMediaTypes(List<GalleryItem> models) {
		Integer imageCount = 0, videoCount = 0;
		if (models != null && !models.isEmpty())
			for (GalleryItem mediaModel : models) {
				if (mediaModel.getMediaType() == RalvevexSdk.MediaType.Image)
					imageCount++;
				else if (mediaModel.getMediaType() == RalvevexSdk.MediaType.Video)
					videoCount++;
			}

		return new Pair<>(imageCount, videoCount);
	}

	private void groupMediaByCategory(List<GalleryItem> models) {
		// Null input returns before clearing ungroupedMedia or touching the uncategorized row, so
		// both keep their earlier state.
		if (models == null) return;
		ungroupedMedia.clear();

		for (GalleryItem mediaModel : models) {
			if (mediaModel.getTagId() == 0) {
				ungroupedMedia.add(mediaModel);
			} else {
				boolean found = false;
				for (GalleryTag item : items) {
					if (mediaModel.getTagId() == item.id) {
						found = true;
						break;
					}
				}

				if (!found)
					ungroupedMedia.add(mediaModel);
			}
		}

		// When nothing is uncategorized, every tag with id 0 is removed from items through the
		// iterator, and no extra adapter or count is added.
		if (ungroupedMedia.isEmpty()) {
			for (Iterator<GalleryTag> iterator = items.iterator(); iterator.hasNext(); ) {
				if (iterator.next().id == 0) {
					iterator.remove();
				}
			}
			return;
		}

		boolean found = false;
		for (GalleryTag item : items) {
			if (item.id == 0) {
				found = true;
				break;
			}
		}

		// The uncategorized tag is appended only if items has no id-0 tag yet, so repeated updates
		// do not duplicate it.
		if (!found)
			items.add(new GalleryTag("", "Uncategorized Items", null, 0, false, Integer.valueOf(Defaults.UNCATEGORIZED_TAG_VALUE), null));

		// Its adapter and counts go after the per-tag entries.
		galleryAdapters.add(new GalleryAdapter(ungroupedMedia, items, activity.get(), galleryListener));
		mediaCounts.add(countMediaTypes(ungroupedMedia));
	}

	/**
	 * Offers the change to each GalleryAdapter in turn and stops at the first one whose
	 * updateItemProgress returns true. If none does, nothing changes.
	 */
	public void applyPhotoFilter(String itemID, int filterIndex) {
		for (GalleryAdapter adapter : this.galleryAdapters) {
			if (adapter.updateItemProgress(itemID, filterIndex))
				return;
		}
	}

	@Override
	public int getItemCount() {
		// There is one row per tag, including any uncategorized row added by groupMediaByCategory.
		return items.size();
	}

}
