/*
 * Shows past salon visits, one row each, and lets the user attach a nail color or a beauty
 * technician name to a visit. Tapping a row's color label fetches that visit's colors, shows them
 * through NailColorAdapter in a bottom sheet, and sends the chosen color id with a PUT. On success
 * it updates the PastVisit and rebinds its row. Tapping the technician label opens a dialog that
 * sends the typed name with the same PUT call and then edits the row's label directly. Other row
 * taps go to the listener. getItemViewType leaves a flag in isShow that the next bind reads to
 * hide the divider on the last row.
 */
package com.elnotor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnotor.R;
import com.elnotor.Utility.Constants;
import com.elnotor.Utility.Utility;
import com.elnotor.databinding.SalonVisitCellBinding;
import com.elnotor.model.CheckinAppointment;
import com.elnotor.model.UserModel;
import com.elnotor.model.myVisits.AddNailColor;
import com.elnotor.model.myVisits.PastVisit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PastVisitAdapter extends RecyclerView.Adapter<PastVisitAdapter.ViewHolder> {

    private final Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Shared between getItemViewType and onBindViewHolder: getItemViewType writes it for a
     * position and the bind reads whatever value the latest call left.
     */
    private boolean isShow = true;
    private List<PastVisit> pastVisitList;

    public PastVisitAdapter(Context mContext, List<PastVisit> pastVisitList) {
        this.pastVisitList = pastVisitList;
        this.mContext = mContext;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        SalonVisitCellBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.salon_visit_cell, parent, false);
        return new ViewHolder(binding.getRoot(), binding);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final PastVisit pastVisit = pastVisitList.get(position);

        // Hides lineView for the row getItemViewType judged last, so the final visit has no
        // divider below it.
        if (!isShow) holder.binding.lineView.setVisibility(View.GONE);
        else holder.binding.lineView.setVisibility(View.VISIBLE);

        // For a null entry only lineView and the color click listener are set, so the other views
        // keep what the recycled row last showed.
        if (pastVisit != null) {
            holder.binding.tvPastVisitSalonName.setText(pastVisit.name);
            holder.binding.tvPastVisitDate.setText(pastVisit.bookingDateHead);

            // Joins the parts as "address, city, state zipcode", with a comma after address and
            // city and a space before the zipcode.
            holder.binding.lblVisitAddress.setText(pastVisit.address + ", " + pastVisit.city + ", " + pastVisit.state + " " + pastVisit.zipcode);
            holder.binding.lblVisitPhoneNumber.setText(pastVisit.salonPhone);
            // Once checkInStatus is true, both the color and the technician controls are hidden
            // and only the cancel label shows.
            if (pastVisit.checkInStatus) {
                holder.binding.addColorLayout.setVisibility(View.GONE);
                holder.binding.tvAddTechnician.setVisibility(View.GONE);
                holder.binding.lblVisitCancel.setVisibility(View.VISIBLE);
            } else {
                holder.binding.tvAddTechnician.setVisibility(View.VISIBLE);
                holder.binding.addColorLayout.setVisibility(View.VISIBLE);
                holder.binding.lblVisitCancel.setVisibility(View.GONE);

            }
            // With a technician set, the label shows the name plus an edit icon on the right.
            // Otherwise it shows the add prompt with only the left icon, so recycled rows lose a
            // stale edit icon.
            if (pastVisit.technicianStatus) {
                holder.binding.tvAddTechnician.setText(pastVisit.technicianName);
                holder.binding.tvAddTechnician.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_be_tech_icon, 0, R.drawable.edit, 0);

            } else {
                holder.binding.tvAddTechnician.setText(R.string.add_beauty_technician);
                holder.binding.tvAddTechnician.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_be_tech_icon, 0, 0, 0);
            }

            // Only the first selected photo is shown, so a visit with selectedColorStatus true
            // needs a non-empty selectedcolorPhotos list.
            if (pastVisit.selectedColorStatus) {

                holder.binding.realImage.setVisibility(View.VISIBLE);
                holder.binding.addNailColorStatic.setVisibility(View.GONE);
                holder.binding.tvAddColor.setText(pastVisit.selectedColor);
                Utility.loadImage(pastVisit.selectedcolorPhotos.get(0),mContext).into(holder.binding.addNailColorImageView);

                holder.binding.tvAddColor.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.edit, 0);

            } else {


                holder.binding.realImage.setVisibility(View.GONE);
                holder.binding.addNailColorStatic.setVisibility(View.VISIBLE);

                holder.binding.tvAddColor.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.binding.tvAddColor.setText(R.string.add_nail_color);

            }

            // Only an exactly empty hours string gives "Closed"; any other value is shown after
            // "Open From".
            if (!"".equals(pastVisit.hours)) {
                holder.binding.lblVisitTime.setText("Open From " + pastVisit.hours);

            } else {

                holder.binding.lblVisitTime.setText("Closed");
            }

        }
        // This replaces the holder's own listener on tvAddColor, so ViewHolder.onClick never
        // receives tvAddColor taps. The handler captures position and pastVisit from this bind.
        holder.binding.tvAddColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts empty for each tap and is shared by the sheet's adapter, the color click
                // handler and the GET callback that fills it.
                final ArrayList<AddNailColor.NailColorData> nailColorList = new ArrayList<>();

                final Dialog bookingConfirmedDialog = new BottomSheetDialog(mContext);
                bookingConfirmedDialog.setContentView(R.layout.add_nail_color);
                View view = bookingConfirmedDialog.findViewById(R.id.layoutbookingConfirmed);
                // Setting the peek height to the full screen height makes the sheet open at full
                // height rather than part-way.
                final BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) view.getParent());
                mBehavior.setPeekHeight(Utility.getScreenHeight());
                ((View) view.getParent()).setBackgroundColor(mContext.getResources().getColor(android.R.color.black));
                ImageView ivCloseColor = (ImageView) bookingConfirmedDialog.findViewById(R.id.ivCloseColor);
                RecyclerView rvNailColor = (RecyclerView) bookingConfirmedDialog.findViewById(R.id.rvNailColor);

                TextView salonName = (TextView) bookingConfirmedDialog.findViewById(R.id.salonName);

                // Uses the position captured at bind time, not the holder's current adapter
                // position.
                salonName.setText(pastVisitList.get(position).name);

                rvNailColor.setHasFixedSize(true);
                rvNailColor.setLayoutManager(new LinearLayoutManager(mContext));
                // The sheet's adapter holds this same list, so filling it in the GET callback and
                // calling notifyDataSetChanged is enough to show the colors.
                final NailColorAdapter nailColorAdapter = new NailColorAdapter(mContext, nailColorList);
                rvNailColor.setAdapter(nailColorAdapter);
                nailColorAdapter.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, final int colorPosition) {

                        // The body is {"selectedColor": [id]}, a list holding just the tapped
                        // color's id.
                        ArrayList<String> strings = new ArrayList<String>();
                        strings.add(nailColorList.get(colorPosition).id);

                        final HashMap<String, Object> hm = new HashMap<>();
                        hm.put("selectedColor", strings);
                        final Call<CheckinAppointment> addColorCall = Constants.service.putvisitColorMethod(UserModel.getInstance().access_Token, pastVisitList.get(position).appointments_id, hm);
                        addColorCall.enqueue(new Callback<CheckinAppointment>() {
                            @Override
                            public void onResponse(Call<CheckinAppointment> call, Response<CheckinAppointment> response) {
                                // On success the visit takes the color and its row is bound
                                // again, whichever holder shows it now. The toast reads
                                // response.body(), so a successful response must carry a body.
                                if (response.isSuccessful()) {
                                    bookingConfirmedDialog.cancel();
                                    bookingConfirmedDialog.dismiss();
                                    pastVisit.selectedColorStatus = true;
                                    pastVisit.selectedColor = nailColorList.get(colorPosition).colorName;
                                    pastVisit.selectedcolorPhotos = nailColorList.get(colorPosition).colorPhotos;
                                    // Rebinds the row at the position captured when the click
                                    // listener was set, and the bind then shows the stored color
                                    // name and first photo.
                                    notifyItemChanged(position);
                                    Toast.makeText(mContext, "" + response.body().message, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "Please Try again.", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<CheckinAppointment> call, Throwable t) {
                                // A network failure closes the sheet with no message, and the
                                // visit keeps its old color.
                                bookingConfirmedDialog.cancel();
                                bookingConfirmedDialog.dismiss();
                            }
                        });

                    }
                });
                ivCloseColor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bookingConfirmedDialog.cancel();
                        bookingConfirmedDialog.dismiss();

                    }
                });
                // This uses the visit's id, while the PUT calls use appointments_id. The sheet is
                // shown only after colors arrive with status true. On an error status nothing
                // appears; a failure asks to try again.
                Call<AddNailColor> call = Constants.service.getAddNAilColorMethod(UserModel.getInstance().access_Token, pastVisitList.get(position).id);
                call.enqueue(new Callback<AddNailColor>() {
                    @Override
                    public void onResponse(Call<AddNailColor> call, Response<AddNailColor> response) {
                        // Needs both a 2xx response and status true in the body, and reads the
                        // body without a null check.
                        if (response.isSuccessful() && response.body().status) {

                            // Appends the fetched colors; the list is new for each tap, so
                            // repeated taps do not stack duplicates.
                            nailColorList.addAll(response.body().data);
                            nailColorAdapter.notifyDataSetChanged();
                            bookingConfirmedDialog.show();
                        }
                    }

                    @Override
                    public void onFailure(Call<AddNailColor> call, Throwable t) {
                        Toast.makeText(mContext, "Please Try again.", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }

    @Override
    public int getItemViewType(int position) {

        // Example with three visits: positions 0 and 1 set isShow true, and position 2 sets it
        // false. A list of one visit always sets false.
        if (pastVisitList.size() == 1) {
            isShow = false;
        } else if (pastVisitList.size() - 1 == position) {
            isShow = false;
        } else {
            isShow = true;
        }

        // All rows still use one view type; the override only updates isShow.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return pastVisitList.size();
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Opens the technician dialog for the visit at pos. view is the tapped tvAddTechnician, which
     * findViewById below resolves to itself, so a successful save rewrites the label in place
     * without a rebind.
     */
    private void editTechnicianDialog(final View view, final int pos) {

        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.add_technician_dialog);
        dialog.show();
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        final TextView technicianName = (TextView) dialog.findViewById(R.id.technicianName);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard that the tap on tvAddTechnician opened before the dialog
                // closes.
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                dialog.dismiss();
            }
        });

        Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A name that is empty after trimming sends nothing and leaves the dialog open.
                if (!technicianName.getText().toString().trim().equalsIgnoreCase("")) {
                    final HashMap<String, Object> hm = new HashMap<>();
                    hm.put("technicianName", technicianName.getText().toString().trim());
                    // Same PUT call as the color choice, but the body carries only the trimmed
                    // "technicianName".
                    final Call<CheckinAppointment> addTechnicianCall = Constants.service.putvisitColorMethod(UserModel.getInstance().access_Token, pastVisitList.get(pos).appointments_id, hm);
                    addTechnicianCall.enqueue(new Callback<CheckinAppointment>() {
                        @Override
                        public void onResponse(Call<CheckinAppointment> call, Response<CheckinAppointment> response) {
                            if (response.isSuccessful()) {
                                // Updating the model keeps a later rebind of this row showing the
                                // new name and edit icon.
                                pastVisitList.get(pos).technicianStatus = true;
                                pastVisitList.get(pos).technicianName = technicianName.getText().toString();
                                ((TextView) view.findViewById(R.id.tvAddTechnician)).setText(technicianName.getText().toString());
                                ((TextView) view.findViewById(R.id.tvAddTechnician)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_be_tech_icon, 0, R.drawable.edit, 0);
                                Toast.makeText(mContext, "" + response.body().message, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            } else {
                                // On an error status the dialog stays open so the user can save
                                // again.
                                Toast.makeText(mContext, "Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<CheckinAppointment> call, Throwable t) {
                            // A network failure closes the dialog with no message and no change to
                            // the visit.
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Public so the adapter's bind code and click handlers can reach the row's views.
         */
        public SalonVisitCellBinding binding;

        public ViewHolder(View view, SalonVisitCellBinding binding) {
            super(view);
            this.binding = binding;
            // The root view and lblVisitPhoneNumber get this listener too, but onClick handles
            // only tvAddTechnician, mainLayout, btnVisitDetailLay and btnVisitDetail.
            view.setOnClickListener(this);
            binding.btnVisitDetail.setOnClickListener(this);
            binding.btnVisitDetailLay.setOnClickListener(this);
            binding.tvAddColor.setOnClickListener(this);
            binding.tvAddTechnician.setOnClickListener(this);
            binding.lblVisitPhoneNumber.setOnClickListener(this);
            binding.mainLayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION (-1) during layout changes, and it is passed
            // to editTechnicianDialog unchecked.
            if (v == binding.tvAddTechnician) {
                Utility.showSoftKeyboard(mContext, v);
                editTechnicianDialog(v, getAdapterPosition());
            }
            // mainLayout, btnVisitDetailLay and btnVisitDetail report to the same listener. The
            // caller can tell them apart by the view passed.
            if (v == binding.mainLayout) {
                try {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                } catch (Exception e) {
                    // Exceptions from the listener are printed and swallowed, so a failing handler
                    // leaves the row as it was.
                    e.printStackTrace();
                }
            }
            if (v == binding.btnVisitDetailLay || v == binding.btnVisitDetail) {
                try {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }


}
