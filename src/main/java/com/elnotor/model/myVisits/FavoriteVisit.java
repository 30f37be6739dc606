/*
 * Gson model of a favourite entry holding an id, a name and its colours. The static
 * getFilteredList splits a colour list into rows of three, with a final shorter row for any
 * leftover one or two colours. Its working lists and counter are static, so each call resets them,
 * and calls must not overlap.
 */
package com.elnotor.model.myVisits;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.elnotor.model.Color;

import java.util.ArrayList;

public class FavoriteVisit {

    /**
     * Scratch state for getFilteredList; polishColors is also the list it returns.
     */
    private static ArrayList<ArrayList<Color.ColorData>> polishColors;
    private static int count;
    private static ArrayList<Color.ColorData> arrayList;

    @SerializedName("_id")
    @Expose
    public String id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("colors")
    @Expose
    public ArrayList<Color.ColorData> colors = null;

    /**
     * The input must be non-null, because size() is called outside any try. Tracing a size of 6
     * gives rows [0,1,2] and [3,4,5]. An empty list makes get(0) throw inside the try, which is
     * caught, so an empty result is returned.
     */
    public static ArrayList<ArrayList<Color.ColorData>> getFilteredList(ArrayList<Color.ColorData> nailColorListTemp) {
        polishColors = new ArrayList<>();
        arrayList = new ArrayList<>();
        count =0;
        if (nailColorListTemp.size() % 3 == 0) {

            // Runs one step past the end, so the last full row is flushed when count reaches 3 at
            // j equal to size.
            for (int j = 0; j < nailColorListTemp.size() + 1; j++) {

                try {
                    if (count == 3) {
                        polishColors.add(arrayList);
                        arrayList = new ArrayList<>();
                        count = 0;
                        // Skips the get at the extra final step, where j equals size.
                        if(nailColorListTemp.size() != j){
                            arrayList.add(nailColorListTemp.get(j));
                            count++;
                        }
                    } else {

                        arrayList.add(nailColorListTemp.get(j));
                        count++;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        } else if ((nailColorListTemp.size() % 3 == 1) || (nailColorListTemp.size() % 3 == 2)) {
            try {
                // This is size mod 3: for 7, 7 - 2*3 = 1, so leftItems is 6.
                int remainder = nailColorListTemp.size() - (nailColorListTemp.size() / 3 )*3;
                int leftItems = nailColorListTemp.size() - remainder;
                // Builds the full rows the same way as the first branch: for 7, it gives [0,1,2]
                // and [3,4,5].
                for (int i = 0; i < leftItems + 1 ; i++) {
                    if (count == 3) {
                        polishColors.add(arrayList);
                        arrayList = new ArrayList<>();
                        count = 0;
                        if(nailColorListTemp.size() != i){
                            arrayList.add(nailColorListTemp.get(i));
                            count++;
                        }
                    } else {

                        arrayList.add(nailColorListTemp.get(i));
                        count++;
                    }
                }
                // Passes when all full rows were flushed: for 7, 2 equals 6/3, and [6] is added as
                // the last row. For size 2, leftItems is 0, so the one-item scratch row is
                // discarded and [0,1] becomes the only row.
                if(polishColors.size() == (leftItems/3)){
                    arrayList = new ArrayList<>();
                    for (int i = leftItems; i < nailColorListTemp.size() ; i++) {

                        arrayList.add(nailColorListTemp.get(i));
                    }
                    polishColors.add(arrayList);
                }





            }catch (Exception e){
                e.printStackTrace();
            }

        }

        return polishColors;

    }
}
