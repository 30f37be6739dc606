/*
 * Resolves layout resource ids to binding classes and back again. getDataBinder switches on the
 * layout id, checks that the root view carries the matching "layout/<name>_0" tag, and passes the
 * view to that binding's static bind. getLayoutId runs the same table the other way, from tag
 * string to layout id. The two switches and the import list describe one set of twenty-three
 * layouts and must change together. A layout added to only one of them either binds as null or
 * cannot be found from its tag.
 */
package android.databinding;

import android.view.View;

import com.elnotor.R;
import com.elnotor.databinding.ActivityHomeBinding;
import com.elnotor.databinding.ActivityLoginBinding;
import com.elnotor.databinding.ActivityModelHandPolishBinding;
import com.elnotor.databinding.ActivityMyPolishBinding;
import com.elnotor.databinding.ActivityPolishDashBoardBinding;
import com.elnotor.databinding.ActivitySalonDetailBinding;
import com.elnotor.databinding.ActivitySearchColorBinding;
import com.elnotor.databinding.ActivitySearchLocationBinding;
import com.elnotor.databinding.ActivitySignUpBinding;
import com.elnotor.databinding.ConfirmYourAppointmentAtViewBinding;
import com.elnotor.databinding.FavoriteNailCellBinding;
import com.elnotor.databinding.FragmentFavoriteBinding;
import com.elnotor.databinding.FragmentUpcomingBinding;
import com.elnotor.databinding.FragmentVisitsBinding;
import com.elnotor.databinding.NailColorCellBinding;
import com.elnotor.databinding.NailPolishColorsBinding;
import com.elnotor.databinding.PolishColorSearchCellBinding;
import com.elnotor.databinding.PolishLocationCellBinding;
import com.elnotor.databinding.SalonCollectionCellBinding;
import com.elnotor.databinding.SalonVisitCellBinding;
import com.elnotor.databinding.ServiceTypeCellBinding;
import com.elnotor.databinding.TagCellBinding;
import com.elnotor.databinding.UpcomingCellBinding;

/**
 * Maps the app's binding layouts to their binding classes, as the data binding compiler would
 * generate it. DataBindingUtil creates one instance and reads TARGET_MIN_SDK.
 */
public class DataBinderMapper {
    public static final int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * Binds an inflated single-root view for a known layout. The layout id picks the case, and the
     * view's tag must then equal that layout's "_0" tag string. If it does not, the call throws
     * rather than handing a view of another layout to the wrong binding class. The
     * bindingComponent is passed through unchanged to bind.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Each case is its own braced block, so every case can declare its own final tag local
        // without clashing with the others.
        switch(layoutId) {
            case R.layout.activity_home: {
                // The tag is read once and used both for the check and, on a mismatch, in the
                // exception message.
                final Object tag = view.getTag();
                // equals is called on the string literal, so a view with no tag (null) fails the
                // test instead of throwing NullPointerException. Example: id activity_home with a
                // view tagged "layout/activity_login_0" fails here and falls through to the throw.
                if ("layout/activity_home_0".equals(tag)) {
                    // Each case ends in either a return or a throw, so no case ever falls through
                    // into the next.
                    return ActivityHomeBinding.bind(view, bindingComponent);
                }
                // Reached when the id is known but the tag differs. A null tag gives the message
                // "... Received: null", because string concatenation prints null as that word.
                throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
            }
            case R.layout.activity_login: {
                final Object tag = view.getTag();
                if ("layout/activity_login_0".equals(tag)) {
                    return ActivityLoginBinding.bind(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
            }
            case R.layout.activity_model_hand_polish: {
                final Object tag = view.getTag();
                if ("layout/activity_model_hand_polish_0".equals(tag)) {
                    return ActivityModelHandPolishBinding.bind(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for activity_model_hand_polish is invalid. Received: " + tag);
            }
            case R.layout.activity_my_polish: {
                final Object tag = view.getTag();
                if ("layout/activity_my_polish_0".equals(tag)) {
                    return ActivityMyPolishBinding.bind(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for activity_my_polish is invalid. Received: " + tag);
            }
            case R.layout.activity_polish_dash_board: {
                final Object tag = view.getTag();
                if ("layout/activity_polish_dash_board_0".equals(tag)) {
                    return ActivityPolishDashBoardBinding.bind(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for activity_polish_dash_board is invalid. Received: " + tag);
            }
            case R.layout.activity_salon_detail: {
                final Object tag = view.getTag();
                if ("layout/activity_salon_detail_0".equals(tag)) {
                    return ActivitySalonDetailBinding.bind(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for activity_salon_detail is invalid. Received: " + tag);
            }
            case R.layout.activity_search_color: {
                final Object tag = view.getTag();
                if ("layout/activity_search_color_0".equals(tag)) {
                    return ActivitySearchColorBinding.bind(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for activity_search_color is invalid. Received: " + tag);
            }
            case R.layout.activity_search_location: {
                final Object tag = view.getTag();
                if ("layout/activity_search_location_0".equals(tag)) {
                    return ActivitySearchLocationBinding.bind(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for activity_search_location is invalid. Received: " + tag);
            }
            case R.layout.activity_sign_up: {
                final Object tag = view.getTag();
                if ("layout/activity_sign_up_0".equals(tag)) {
                    return ActivitySignUpBinding.bind(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for activity_sign_up is invalid. Received: " + tag);
            }
            case R.layout.confirm_your_appointment_at_view: {
                final Object tag = view.getTag();
                if ("layout/confirm_your_appointment_at_view_0".equals(tag)) {
                    return ConfirmYourAppointmentAtViewBinding.bind(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for confirm_your_appointment_at_view is invalid. Received: " + tag);
            }
            // Matching the id alone is not enough: a favorite_nail_cell id with a view tagged
            // "layout/nail_color_cell_0" still throws, even though both layouts are in this table.
            case R.layout.favorite_nail_cell: {
                final Object tag = view.getTag();
                if ("layout/favorite_nail_cell_0".equals(tag)) {
                    return FavoriteNailCellBinding.bind(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for favorite_nail_cell is invalid. Received: " + tag);
            }
            case R.layout.fragment_favorite: {
                final Object tag = view.getTag();
                if ("layout/fragment_favorite_0".equals(tag)) {
                    return FragmentFavoriteBinding.bind(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for fragment_favorite is invalid. Received: " + tag);
            }
            case R.layout.fragment_upcoming: {
                final Object tag = view.getTag();
                if ("layout/fragment_upcoming_0".equals(tag)) {
                    return FragmentUpcomingBinding.bind(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for fragment_upcoming is invalid. Received: " + tag);
            }
            case R.layout.fragment_visits: {
                final Object tag = view.getTag();
                if ("layout/fragment_visits_0".equals(tag)) {
                    return FragmentVisitsBinding.bind(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for fragment_visits is invalid. Received: " + tag);
            }
            case R.layout.nail_color_cell: {
                final Object tag = view.getTag();
                if ("layout/nail_color_cell_0".equals(tag)) {
                    return NailColorCellBinding.bind(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for nail_color_cell is invalid. Received: " + tag);
            }
            case R.layout.nail_polish_colors: {
                final Object tag = view.getTag();
                if ("layout/nail_polish_colors_0".equals(tag)) {
                    return NailPolishColorsBinding.bind(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for nail_polish_colors is invalid. Received: " + tag);
            }
            case R.layout.polish_color_search_cell: {
                final Object tag = view.getTag();
                if ("layout/polish_color_search_cell_0".equals(tag)) {
                    return PolishColorSearchCellBinding.bind(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for polish_color_search_cell is invalid. Received: " + tag);
            }
            case R.layout.polish_location_cell: {
                final Object tag = view.getTag();
                if ("layout/polish_location_cell_0".equals(tag)) {
                    return PolishLocationCellBinding.bind(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for polish_location_cell is invalid. Received: " + tag);
            }
            case R.layout.salon_collection_cell: {
                final Object tag = view.getTag();
                if ("layout/salon_collection_cell_0".equals(tag)) {
                    return SalonCollectionCellBinding.bind(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for salon_collection_cell is invalid. Received: " + tag);
            }
            case R.layout.salon_visit_cell: {
                final Object tag = view.getTag();
                if ("layout/salon_visit_cell_0".equals(tag)) {
                    return SalonVisitCellBinding.bind(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for salon_visit_cell is invalid. Received: " + tag);
            }
            case R.layout.service_type_cell: {
                final Object tag = view.getTag();
                if ("layout/service_type_cell_0".equals(tag)) {
                    return ServiceTypeCellBinding.bind(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for service_type_cell is invalid. Received: " + tag);
            }
            // Example trace: getDataBinder(component, view, R.layout.tag_cell) with the view
            // tagged "layout/tag_cell_0" lands here, passes the check and returns
            // TagCellBinding.bind(view, component). getLayoutId("layout/tag_cell_0") returns the
            // same R.layout.tag_cell, so the two methods agree on this pair.
            case R.layout.tag_cell: {
                final Object tag = view.getTag();
                if ("layout/tag_cell_0".equals(tag)) {
                    return TagCellBinding.bind(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for tag_cell is invalid. Received: " + tag);
            }
            // Last case. A new layout needs a case here, its tag in getLayoutId and an import at
            // the top.
            case R.layout.upcoming_cell: {
                final Object tag = view.getTag();
                if ("layout/upcoming_cell_0".equals(tag)) {
                    return UpcomingCellBinding.bind(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for upcoming_cell is invalid. Received: " + tag);
            }
        }
        // Any layout id without a case, including the 0 that getLayoutId returns on a miss, ends
        // here with null rather than an exception.
        return null;
    }

    /**
     * Returns null for every layout id, so none of these layouts can be bound from several root
     * views through this mapper.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Maps a root-view tag back to its layout id. The tag strings are exactly the ones
     * getDataBinder compares against, and 0 means no match.
     */
    int getLayoutId(String tag) {
        // A switch on a null String throws NullPointerException, so null is turned into 0 before
        // the switch is reached.
        if (tag == null) {
            return 0;
        }
        // A String switch compares with equals, so matching is exact and case-sensitive:
        // "layout/Tag_cell_0" or "layout/tag_cell" both return 0.
        switch(tag) {
            case "layout/activity_home_0":
                return R.layout.activity_home;
            case "layout/activity_login_0":
                return R.layout.activity_login;
            case "layout/activity_model_hand_polish_0":
                return R.layout.activity_model_hand_polish;
            case "layout/activity_my_polish_0":
                return R.layout.activity_my_polish;
            case "layout/activity_polish_dash_board_0":
                return R.layout.activity_polish_dash_board;
            case "layout/activity_salon_detail_0":
                return R.layout.activity_salon_detail;
            case "layout/activity_search_color_0":
                return R.layout.activity_search_color;
            case "layout/activity_search_location_0":
                return R.layout.activity_search_location;
            case "layout/activity_sign_up_0":
                return R.layout.activity_sign_up;
            case "layout/confirm_your_appointment_at_view_0":
                return R.layout.confirm_your_appointment_at_view;
            case "layout/favorite_nail_cell_0":
                return R.layout.favorite_nail_cell;
            case "layout/fragment_favorite_0":
                return R.layout.fragment_favorite;
            case "layout/fragment_upcoming_0":
                return R.layout.fragment_upcoming;
            case "layout/fragment_visits_0":
                return R.layout.fragment_visits;
            case "layout/nail_color_cell_0":
                return R.layout.nail_color_cell;
            case "layout/nail_polish_colors_0":
                return R.layout.nail_polish_colors;
            case "layout/polish_color_search_cell_0":
                return R.layout.polish_color_search_cell;
            case "layout/polish_location_cell_0":
                return R.layout.polish_location_cell;
            case "layout/salon_collection_cell_0":
                return R.layout.salon_collection_cell;
            case "layout/salon_visit_cell_0":
                return R.layout.salon_visit_cell;
            case "layout/service_type_cell_0":
                return R.layout.service_type_cell;
            case "layout/tag_cell_0":
                return R.layout.tag_cell;
            case "layout/upcoming_cell_0":
                return R.layout.upcoming_cell;
        }
        // Unknown tags, including one with another suffix such as "_1", map to 0 just as null
        // does.
        return 0;
    }

    String convertBrIdToString(int id) {
        // The layouts declare no variables, so there are no BR ids to name.
        return null;
    }
}
