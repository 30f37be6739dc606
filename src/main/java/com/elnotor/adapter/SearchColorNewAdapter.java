/*
 * Binds search results to rows showing a color's image, collection name, name with code, and a
 * heart for its favorite flag. Each ViewHolder listens to its like and show-hand buttons and finds
 * its item through getAdapterPosition at tap time. When the isLogin preference is set, liking
 * flips the flag and sends a favorite request, and a failed request flips it back and rebinds the
 * row; otherwise LoginActivity opens with the color id. The show-hand button hands the list and an
 * image snapshot to ModelHandPolishingActivity through UserModel.
 */
package com.elnotor.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.elnotor.R;
import com.elnotor.Utility.Constants;
import com.elnotor.Utility.Utility;
import com.elnotor.activity.LoginActivity;
import com.elnotor.activity.ModelHandPolishingActivity;
import com.elnotor.databinding.PolishColorSearchCellBinding;
import com.elnotor.model.Color;
import com.elnotor.model.UserModel;
import com.elnotor.model.UsersModel.User;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This Adapter is for Search ColorStudio Screen
 */
public class SearchColorNewAdapter extends RecyclerView.Adapter<SearchColorNewAdapter.ViewHolder> {
    private Context context;
    /**
     * Replaced by notifyDataChanged; clicks and the favorite callback read this field when they
     * run, not when they were set up.
     */
    ArrayList<Color.ColorData> colorDataList;

    public SearchColorNewAdapter(Context context, ArrayList<Color.ColorData> colorDataList) {
        this.context = context;
        this.colorDataList = colorDataList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PolishColorSearchCellBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.polish_color_search_cell, parent, false);
        return new ViewHolder(binding.getRoot(), binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Items with a null colorName show an empty row, not what the recycled holder last showed.
        Color.ColorData colorDataModel = colorDataList.get(position);
        if (colorDataModel.colorName != null) {
            if (colorDataModel.isFavorite) {
                holder.binding.btnLike.setImageResource(R.drawable.heart_fill);
            } else {
                holder.binding.btnLike.setImageResource(R.drawable.heart_unfilled);
            }
            // A named color needs at least one salonCollection entry and one photo; get(0) throws
            // otherwise.
            holder.binding.colorBrandName.setText(colorDataModel.salonCollection.get(0).collectionName);
            // Example: name Rose with code 12 shows as "Rose 12".
            holder.binding.colorName.setText(colorDataModel.colorName + " " + colorDataModel.originalColorCode);
            Utility.loadImage(colorDataModel.colorPhotos.get(0), context).into(holder.binding.colorImage);
        } else {
            // Glide.clear cancels a load still pending for this recycled image view and clears it,
            // so an earlier item's image can't appear in the empty row.
            Glide.clear(holder.binding.colorImage);
            holder.binding.colorBrandName.setText("");
            holder.binding.colorName.setText("");
            holder.binding.btnLike.setImageResource(colorDataModel.isFavorite ? R.drawable.heart_fill : R.drawable.heart_unfilled);
        }
    }

    @Override
    public int getItemCount() {

        return colorDataList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final PolishColorSearchCellBinding binding;

        public ViewHolder(View itemView, PolishColorSearchCellBinding binding) {
            super(itemView);
            this.binding = binding;
            // Listeners are set once per holder; because the holder is reused for other positions,
            // onClick resolves its item through getAdapterPosition at tap time rather than a
            // stored index.
            binding.btnLike.setOnClickListener(this);
            binding.btnShowHandPage.setOnClickListener(this);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == binding.btnLike) {
                // The flag is flipped only when logged in, where the request is sent. When logged
                // out, the flag and the heart icon are unchanged, and the login screen opens with
                // the color id.
                if (Utility.getBooleaPreferences(context, "isLogin"))
                    colorDataList.get(getAdapterPosition()).isFavorite = !colorDataList.get(getAdapterPosition()).isFavorite;
                // When logged in this reads the flag after the flip above; when logged out it
                // reads the unchanged flag, and both logged-out branches open login the same way.
                if (colorDataList.get(getAdapterPosition()).isFavorite) {
                    if (Utility.getBooleaPreferences(context, "isLogin")) {
                        // The icon changes before any response; on failure, notifyItemChanged
                        // redraws it from the restored flag.
                        binding.btnLike.setImageResource(R.drawable.heart_fill);
                        // Like and unlike send the same request, carrying only colorId. A failed
                        // request turns the flag and the icon back.
                        doFovariteMethod(getAdapterPosition());
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("loginFromColor", true);
                        intent.putExtra("colorId", colorDataList.get(getAdapterPosition()).id);
                        context.startActivity(intent);
                    }
                } else {
                    if (Utility.getBooleaPreferences(context, "isLogin")) {
                        binding.btnLike.setImageResource(R.drawable.heart_unfilled);
                        doFovariteMethod(getAdapterPosition());
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("loginFromColor", true);
                        intent.putExtra("colorId", colorDataList.get(getAdapterPosition()).id);
                        context.startActivity(intent);
                    }
                }
            }

            if (v == binding.btnShowHandPage) {
                // Hands over the adapter's own list, so the hand screen and this adapter share the
                // same objects; colorPosition indexes into it.
                UserModel.getInstance().colorListForHand = colorDataList;
                binding.colorImage.setDrawingCacheEnabled(true);
                // Unlike the salon pager, this snapshot is stored at its drawn size without
                // resizing.
                Bitmap bitmap = Bitmap.createBitmap(binding.colorImage.getDrawingCache());
                binding.colorImage.setDrawingCacheEnabled(false);
                UserModel.getInstance().imageBitmap = bitmap;
                Intent intent = new Intent(context, ModelHandPolishingActivity.class);
                intent.putExtra("colorPosition", getAdapterPosition());
                intent.putExtra("isFromColor", true);
                intent.putExtra("isFromSalonDetail", false);
                intent.putExtra("salonName", "Colors");
                intent.putExtra("salonTime", "");
                intent.putExtra("salonCollection", colorDataList.get(getAdapterPosition()).salonCollection.get(0).collectionName);
                context.startActivity(intent);
            }
        }

        private void doFovariteMethod(final int pos) {
            // The item and pos are captured now, so the callback undoes the flag on this same
            // object even if the row later shows another item; pos is the row that gets rebound.
            final Color.ColorData color = colorDataList.get(pos);
            HashMap<String, Object> hm = new HashMap<>();
            hm.put("colorId", colorDataList.get(pos).id);
            Call<User> favoriteCall = Constants.service.doFavoriteMethod(UserModel.getInstance().access_Token, hm);
            favoriteCall.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    // Retrofit counts only 2xx codes as successful; any other code is routed to
                    // onFailure with a null throwable, which onFailure doesn't read.
                    if (!response.isSuccessful()) onFailure(call, null);
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    color.isFavorite = !color.isFavorite;
                    // Rebinding runs onBindViewHolder, which redraws the heart from the restored
                    // flag.
                    notifyItemChanged(pos);
                }
            });
        }
    }

    public void notifyDataChanged(ArrayList<Color.ColorData> colorDataList) {
        // RecyclerView rebinds on a later layout pass, so rows are drawn from the list stored on
        // the next line even though the notification comes first.
        notifyDataSetChanged();
        this.colorDataList = colorDataList;
    }
}
