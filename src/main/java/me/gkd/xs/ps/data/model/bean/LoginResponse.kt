package me.gkd.xs.ps.data.model.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.ArrayList

/**
 * CREATOR is written by hand in the companion object below; this suppresses the lint check on it.
 */
@SuppressLint("ParcelCreator")
data class LoginResponse(var Code: Int, var Message: String, var Data: String) :
    Parcelable {

    /**
     * Write order must match the read order in createFromParcel: Int Code, then Message, then
     * Data. Swapping any two shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(Code)
        parcel.writeString(Message)
        parcel.writeString(Data)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginResponse> = object : Parcelable.Creator<LoginResponse> {
            override fun createFromParcel(parcel: Parcel): LoginResponse {
                // The !! throws if a null string was written. writeToParcel only writes the
                // non-null Message and Data, so its own output reads back.
                return LoginResponse(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<LoginResponse?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * Unlike LoginResponseBean, EmergencyRelation here is a String and the teach fields are
     * TeachID/TeachIDName, not teachID/teachIDName. Field names are case-sensitive, so values do
     * not carry across by name.
     */
    data class LoginResponseBeanTemp(
        var AccountType:String = "",
        var Address:String  ="",
        var Birthday :String = "",
        var CultivateUnit:String ="" ,
        var trainID:String  ="",
        var trainIDName:String  ="",
        var DeptID:String  ="DeptID01",
        var DeptIDName:String  ="",

        var TeachID:String  ="",
        var TeachIDName:String  ="",
        var ElectronicSignature:String  ="",
        var Email:String  ="",
        var GgraduateSchool:String  ="",
        var IDCard:String  ="",
        var idcard:String  ="",
        var MarriageState:String  ="",
        var Nation:String  ="",
        var NativePlace:String  ="",
        var NickName:String  ="",
        var Phone:String  ="",
        var RealName:String  ="",
        var ReligiousBelief:String  ="",
        var Sex:String  ="",
        var UserActive:String  ="0",
        var ActiveTimes:String  ="1",

        var UserID: String = "",
        var ZHeadPhotoURL: String ="",
        var NeedInterview :Int =0,
        var From :String ="",
        var To :String ="",
        var Flag:Int  = 0,

        var Open: String  = "1",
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
        var EntryDate:String  ="",
        var EmergencyName:String  ="",
        var EmergencyPhone:String  ="",
        var EmergencyRelation:String  ="",
        var RoleID:Int  = 1058,
        var Certificate:String  ="",
        var CertificateInstruction:String  ="",
        var CriminalCheck:String  ="",
        var ZCheckSate:String  = "",
        var WorkArea:String  ="",
        var Expertise:String  = ""

    ) :Serializable

/**
 * Being Serializable, writing this also writes GetDictionaryListResponse, AppBackgroundBean and
 * BannerTypeBean. Each must be Serializable too, or writing throws NotSerializableException. Every
 * parameter has a default, so a no-argument constructor also exists. Fields left unset keep the
 * defaults, such as DeptID "DeptID01" and RoleID 1058.
 */
data class LoginResponseBean(

    var AccountType: String = "",
    var Address: String = "",
    var Birthday: String = "",
    var CultivateUnit: String = "",
    var trainID: String = "",
    var trainIDName: String = "",
    var DeptID: String = "DeptID01",
    var DeptIDName: String = "",
    var teachID: String = "",
    var teachIDName: String = "",
    var ElectronicSignature: String = "",
    var Email: String = "",
    var GgraduateSchool: String = "",
    var IDCard: String = "",
    var idcard: String = "",
    var MarriageState: String = "",
    var Nation: String = "",
    var NativePlace: String = "",
    var NickName: String = "",
    var Phone: String = "",
    var RealName: String = "",
    var ReligiousBelief: String = "",
    var Sex: String = "",
    var UserActive: String = "0",
    var ActiveTimes: String = "1",

    var UserID: String = "",
    var ZHeadPhotoURL: String = "",
    var NeedInterview: Int = 0,
    var From: String = "",
    var To: String = "",
    var Flag: Int = 0,

    var Open: String = "1",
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
    var EntryDate: String = "",
    var EmergencyName: String = "",
    var EmergencyPhone: String = "",
    var EmergencyRelation: GetDictionaryListResponse = GetDictionaryListResponse(),
    var RoleID: Int = 1058,
    var Certificate: String = "",
    var CertificateInstruction: String = "",
    var CriminalCheck: String = "",
    var ZCheckSate: String = "",
    var WorkArea: String = "",
    var Expertise: String = "",
    var AppBackground: ArrayList<AppBackgroundBean> = arrayListOf(),
    var BannerAndType: ArrayList<BannerTypeBean> = arrayListOf()

) : Serializable

    /**
     * Every field defaults to null, so none of LoginResponseBean's preset values, such as DeptID
     * or RoleID, appear here unless set. openAdvertise and EmergencyRelation are String? here but
     * Int and GetDictionaryListResponse in LoginResponseBean, so copying between them needs
     * conversion.
     */
    data class LoginResponseBeanRequest(
        var AccountType:String?  = null,
        var Address:String?   = null,
        var Birthday :String? = null,
        var CultivateUnit:String? =null ,
        var trainID:String?   = null,
        var trainIDName:String?   = null,
        var DeptID:String?   = null,
        var DeptIDName:String?   = null,
        var teachID:String?   = null,
        var teachIDName:String?   = null,
        var ElectronicSignature:String?   = null,
        var Email:String?   = null,
        var GgraduateSchool:String?   = null,
        var IDCard:String?   = null,
        var idcard:String?   = null,
        var MarriageState:String?   = null,
        var Nation:String?   = null,
        var NativePlace:String?   = null,
        var NickName:String?   = null,
        var Phone:String?   = null,
        var RealName:String?   = null,
        var ReligiousBelief:String?   = null,
        var Sex:String?   = null,
        var UserActive:String?   = null,
        var ActiveTimes:String?   = null,

        var UserID: String? = null,
        var ZHeadPhotoURL: String? =null,
        var NeedInterview :Int? =null,
        var From :String? =null,
        var To :String? =null,
        var Flag:Int?   = null,

        var Open: String?   = null,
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
        var EntryDate:String?   = null,
        var EmergencyName:String?   = null,
        var EmergencyPhone:String?   = null,
        var EmergencyRelation:String?   = null,
        var RoleID:Int?   = null,
        var Certificate:String?   = null,
        var CertificateInstruction:String?   = null,
        var CriminalCheck:String?   = null,
        var ZCheckSate:String?   = null,
        var WorkArea:String?  = null,
        var Expertise:String?  = null
    )  :Serializable


    data class LoginRole(var roleID: String = "", var roleName: String = "") :Serializable
    /**
     * roleID may be omitted and then is the empty string; Account, Pwd and TypeID must always be
     * given.
     */
    data class LoginRequest(var Account: String, var Pwd: String, var TypeID: String, var roleID:String="") :Serializable
}
