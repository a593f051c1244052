package com.evnera.charger.retrofit.request;

/**
 * The station routes (station/...): a station, a position, words or a city and place type to
 * search by, the filter's query text (FilterFormate), favourite operation and the page wanted.
 * Unset fields are not sent.
 */
public class StationRequest extends BaseRequest {

    @FieldName("stationid")
    private String stationid;

    @FieldName("lat")
    private Double lat;

    @FieldName("lng")
    private Double lng;

    @FieldName("keyword")
    private String keyword;

    @FieldName("citycode")
    private String citycode;

    @FieldName("placeprop")
    private String placeprop;

    @FieldName("filter")
    private String filter;

    @FieldName("operate")
    private Integer operate;

    @FieldName("offset")
    private Integer offset;

    @FieldName("length")
    private Integer length;

    public void setStationid(String stationid) {
        this.stationid = stationid;
    }

    public void setPosition(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public void setPlaceprop(String placeprop) {
        this.placeprop = placeprop;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public void setPage(int offset, int length) {
        this.offset = offset;
        this.length = length;
    }
}
