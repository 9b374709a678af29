/*
 * Carries a login reply (an integer code, a message and a string payload) across Android Parcel
 * boundaries, and groups nested Serializable beans for profile and login data. writeToParcel and
 * CREATOR must agree on the order int, string, string, or fields come back shifted. The profile
 * beans share most field names but differ in shape: one keeps emergencyRelation as a String, one
 * holds it as a GetDictionaryListResponse and adds two lists, and one makes every field nullable
 * and adds code. The nested classes are not inner, so none holds a LoginResponse instance.
 */
package me.gkd.xs.ps.data.model.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.ArrayList

/**
 * Lint's ParcelCreator check is silenced here, while the CREATOR field is still supplied by hand
 * in the companion object below.
 */
@SuppressLint("ParcelCreator")
data class LoginResponse(var Code: Int, var Message: String, var Data: String) :
    Parcelable {

    /**
     * Writes Code, then Message, then Data, and createFromParcel reads in that same sequence, so
     * reordering or adding a field on one side alone mixes up the values read back; flags is not
     * used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(Code)
        parcel.writeString(Message)
        parcel.writeString(Data)
    }

    /**
     * Returning 0 states that no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginResponse> = object : Parcelable.Creator<LoginResponse> {
            // Message and Data are non-null properties, so parcels written by this class never
            // hold null there; a parcel from another writer with a null string at either place
            // makes the !! throw NullPointerException.
            override fun createFromParcel(parcel: Parcel): LoginResponse {
                return LoginResponse(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            // Gives the framework an array of the requested size with every slot null, to be
            // filled by createFromParcel.
            override fun newArray(size: Int): Array<LoginResponse?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * Every property has a default, so an instance can be built with no arguments; most defaults
     * are empty strings or 0, except deptID "DeptID01", userActive "0", activeTimes "1", open "1"
     * and roleID 1058. IDCard and idcard are separate properties that are never linked, and
     * emergencyRelation is a plain String here.
     */
    data class LoginResponseBeanTemp(
        var accountType:String = "",
        var Address:String  ="",
        var birthday :String = "",
        var cultivateUnit:String ="" ,
        var trainID:String  ="",
        var trainIDName:String  ="",
        var deptID:String  ="DeptID01",
        var deptIDName:String  ="",

        var teachID:String  ="",
        var teachIDName:String  ="",
        var electronicSignature:String  ="",
        var email:String  ="",
        var ggraduateSchool:String  ="",
        var IDCard:String  ="",
        var idcard:String  ="",
        var marriageState:String  ="",
        var nation:String  ="",
        var nativePlace:String  ="",
        var nickName:String  ="",
        var phone:String  ="",
        var realName:String  ="",
        var religiousBelief:String  ="",
        var sex:String  ="",
        var userActive:String  ="0",
        var activeTimes:String  ="1",

        var userID: String = "",
        var zHeadPhotoURL: String ="",
        var needInterview :Int =0,
        var from :String ="",
        var to :String ="",
        var flag:Int  = 0,

        var open: String  = "1",
        var openConsult :Int = 0,
        var openInterview   :Int = 0 ,
        var openSelfTest :Int = 0,
        var openDeptTest :Int = 0,
        var openEvent :Int = 0,
        var openHotLine :Int = 0,

        var openEducation :Int = 0,
        var token :String =""  ,
        var openAdvertise  :Int =0,
        var updateControl  :Int =0,
        var entryDate:String  ="",
        var emergencyName:String  ="",
        var emergencyPhone:String  ="",
        var emergencyRelation:String  ="",
        var roleID:Int  = 1058,
        var Certificate:String  ="",
        var CertificateInstruction:String  ="",
        var CriminalCheck:String  ="",
        var zCheckSate:String  = "",
        var WorkArea:String  ="",
        var expertise:String  = ""

    ) :Serializable

/**
 * Same defaults as LoginResponseBeanTemp, but emergencyRelation is a GetDictionaryListResponse and
 * two lists are added; default expressions run on each construction, so every instance gets its
 * own fresh list and object. Java serialization of an instance also requires those nested values
 * to be serializable.
 */
data class LoginResponseBean(

    var accountType: String = "",
    var Address: String = "",
    var birthday: String = "",
    var cultivateUnit: String = "",
    var trainID: String = "",
    var trainIDName: String = "",
    var deptID: String = "DeptID01",
    var deptIDName: String = "",
    var teachID: String = "",
    var teachIDName: String = "",
    var electronicSignature: String = "",
    var email: String = "",
    var ggraduateSchool: String = "",
    var IDCard: String = "",
    var idcard: String = "",
    var marriageState: String = "",
    var nation: String = "",
    var nativePlace: String = "",
    var nickName: String = "",
    var phone: String = "",
    var realName: String = "",
    var religiousBelief: String = "",
    var sex: String = "",
    var userActive: String = "0",
    var activeTimes: String = "1",

    var userID: String = "",
    var zHeadPhotoURL: String = "",
    var needInterview: Int = 0,
    var from: String = "",
    var to: String = "",
    var flag: Int = 0,

    var open: String = "1",
    var openConsult: Int = 0,
    var openInterview: Int = 0,
    var openSelfTest: Int = 0,
    var openDeptTest: Int = 0,
    var openEvent: Int = 0,
    var openHotLine: Int = 0,

    var openEducation: Int = 0,
    var token: String = "",
    var openAdvertise: Int = 0,
    var updateControl: Int = 0,
    var entryDate: String = "",
    var emergencyName: String = "",
    var emergencyPhone: String = "",
    var emergencyRelation: GetDictionaryListResponse = GetDictionaryListResponse(),
    var roleID: Int = 1058,
    var Certificate: String = "",
    var CertificateInstruction: String = "",
    var CriminalCheck: String = "",
    var zCheckSate: String = "",
    var WorkArea: String = "",
    var expertise: String = "",
    var appBackground: ArrayList<AppBackgroundBean> = arrayListOf(),
    var bannerAndType: ArrayList<BannerTypeBean> = arrayListOf()

) : Serializable

    /**
     * Every property is nullable and starts as null, so a field left unset can be told apart from
     * one set to an empty string. openAdvertise is a String? here, whereas it is an Int in the
     * other beans, and only this class has a code field.
     */
    data class LoginResponseBeanRequest(
        var accountType:String?  = null,
        var Address:String?   = null,
        var birthday :String? = null,
        var cultivateUnit:String? =null ,
        var trainID:String?   = null,
        var trainIDName:String?   = null,
        var deptID:String?   = null,
        var deptIDName:String?   = null,
        var teachID:String?   = null,
        var teachIDName:String?   = null,
        var electronicSignature:String?   = null,
        var email:String?   = null,
        var ggraduateSchool:String?   = null,
        var IDCard:String?   = null,
        var idcard:String?   = null,
        var marriageState:String?   = null,
        var nation:String?   = null,
        var nativePlace:String?   = null,
        var nickName:String?   = null,
        var phone:String?   = null,
        var realName:String?   = null,
        var religiousBelief:String?   = null,
        var sex:String?   = null,
        var userActive:String?   = null,
        var activeTimes:String?   = null,

        var userID: String? = null,
        var zHeadPhotoURL: String? =null,
        var needInterview :Int? =null,
        var from :String? =null,
        var to :String? =null,
        var flag:Int?   = null,

        var open: String?   = null,
        var openConsult :Int? = null,
        var openInterview   :Int? = null ,
        var openSelfTest :Int? = null,
        var openDeptTest :Int? = null,
        var openEvent :Int? = null,
        var openHotLine :Int? = null,

        var openEducation :Int? = null,
        var token :String? =null  ,
        var openAdvertise  :String? = null,
        var updateControl  :Int? =null,
        var entryDate:String?   = null,
        var emergencyName:String?   = null,
        var emergencyPhone:String?   = null,
        var emergencyRelation:String?   = null,
        var roleID:Int?   = null,
        var Certificate:String?   = null,
        var CertificateInstruction:String?   = null,
        var CriminalCheck:String?   = null,
        var zCheckSate:String?   = null,
        var WorkArea:String?  = null,
        var expertise:String?  = null,
        var code:String?  = null
    )  :Serializable


    /**
     * roleID is a String here, while the profile beans hold roleID as an Int.
     */
    data class LoginRole(var roleID: String = "", var roleName: String = "") :Serializable
    /**
     * account, pwd and typeID must be given on construction, while roleID falls back to an empty
     * string.
     */
    data class LoginRequest(var account: String, var pwd: String, var typeID: String, var roleID:String="") :Serializable
}
