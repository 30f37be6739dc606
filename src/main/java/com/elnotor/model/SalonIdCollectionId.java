/*
 * Plain holder of a salon name, a color id and a location id, each starting as an empty string.
 */
package com.elnotor.model;

public class SalonIdCollectionId {

    public String salonName = "";
    public String colorId = "";
    public String locationId = "";

}
