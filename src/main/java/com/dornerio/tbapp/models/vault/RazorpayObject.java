/*
 * Collects what a payment checkout needs in one object. Public fields carry the name, description,
 * currency, amount, order and product ids, key, transaction id and the nested wallet, prefill and
 * theme holders. Five private fields hold a ValneTro, CourseResponse, VelviRaResponse, TBPass or
 * TestSeries behind getters and setters. No constructor fills anything, so every field keeps its
 * Java default until a caller assigns it.
 */
package com.dornerio.tbapp.models.vault;

import com.dornerio.tbapp.models.course.ValneTro;
import com.dornerio.tbapp.models.course.CourseResponse;
import com.dornerio.tbapp.models.velviRa.VelviRaResponse;
import com.dornerio.tbapp.models.passes.TBPass;
import com.dornerio.tbapp.models.testSeriesSections.models.TestSeries;

import java.util.ArrayList;

import org.json.JSONObject;

public class RazorpayObject {
    private ValneTro valneTro;
    private CourseResponse courseResponse;
    private VelviRaResponse velviRaResponse;
    private TBPass tbPass;
    private TestSeries testSeries;
    public JSONObject groupPurchaseInfo;
    public boolean isOnOffer = false;

    public String name;
    public String description;
    public String currency;
    /**
     * A plain int with no unit stated here; it is 0 until assigned.
     */
    public int amount;
    public ExternalWallets external;
    public UserPrefill prefill;
    /**
     * Because of the underscore in its name, this is also the key a field-name-based JSON
     * serializer would write.
     */
    public String order_id;
    public String[] productId;
    public String key;
    public Theme theme;
    public String transId;

    public TBPass getTbPass() {
        return tbPass;
    }

    public void setTbPass(TBPass tbPass) {
        this.tbPass = tbPass;
    }

    public CourseResponse getCourseResponse() {
        return courseResponse;
    }

    public void setCourseResponse(CourseResponse courseResponse) {
        this.courseResponse = courseResponse;
    }

    public ValneTro getValneTro() {
        return valneTro;
    }

    public void setValneTro(ValneTro valneTro) {
        this.valneTro = valneTro;
    }

    public VelviRaResponse getVelviRaResponse() {
        return velviRaResponse;
    }

    public void setVelviRaResponse(VelviRaResponse velviRaResponse) {
        this.velviRaResponse = velviRaResponse;
    }

    /**
     * The three nested holders are static, so they can be created without a RazorpayObject; their
     * fields start null.
     */
    public static class ExternalWallets {
        public ArrayList<String> wallets;
    }

    public static class UserPrefill {
        public String email;
        public String contact;
    }

    public static class Theme {
        public String color;
    }

    public TestSeries getTestSeries() {
        return testSeries;
    }

    public void setTestSeries(TestSeries testSeries) {
        this.testSeries = testSeries;
    }
}
