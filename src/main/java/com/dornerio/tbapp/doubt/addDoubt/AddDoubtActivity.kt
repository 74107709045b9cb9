/*
 * Opens a screen that hosts a single add-doubt fragment and passes it course details from the
 * launching intent. Callers use start to pack an AddDoubtStartExtras parcel into the intent,
 * onCreate unpacks it into fields, and init copies those fields into the fragment's argument
 * Bundle. A flag in private shared preferences decides what back does: while it is unset, back
 * goes to the fragment's onCloseClick, and once it is set, back clears the preference file and
 * closes normally. readStartExtras must run before init, or the fragment receives the empty
 * defaults.
 */
package com.dornerio.tbapp.doubt.addDoubt

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.doubt.R
import helpers.DialogHelper

class AddDoubtActivity : BaseActivity() {

    companion object AddDoubtCompanion {
        private val startExtrasKey: String = "start_extras"

        fun getStartExtrasKey(): String {
            return startExtrasKey
        }

        /**
         * Puts the extras in a Bundle under the same key that readStartExtras reads back, so both
         * sides must keep using getStartExtrasKey.
         */
        fun start(context: Context,startExtras: AddDoubtStartExtras){
            val intent = Intent(context, AddDoubtActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(getStartExtrasKey(), startExtras)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    private val sharedPrefName = "add_doubt_shared_pref"
    private val exitClickedKey = "is_exit_clicked"
    /**
     * Both are assigned only in init, so calling isExitClicked or setExitClicked before onCreate
     * has run throws UninitializedPropertyAccessException.
     */
    lateinit var addDoubtSharedPref : SharedPreferences
    lateinit var sharedPrefEditor : SharedPreferences.Editor

    /**
     * These defaults stay in place when the intent has no extras or no parcel under the key.
     */
    private var courseName: String = ""
    private var isPremiumCourse: Boolean = false
    private var entityId: String = ""
    private var subjectId: String = ""
    private var isExamScreen = false

    /**
     * Each nested let skips without error when the extras or the parcel are missing, so a bare
     * intent still opens the screen with empty ids and false flags.
     */
    private fun readStartExtras() {
        if (intent != null) {
            intent.extras?.let {
                val startExtras = it.getParcelable<AddDoubtStartExtras>(getStartExtrasKey())
                startExtras?.let {
                    setEntityId(it.entityId)
                    setSubjectId(it.subjectId)
                    setPremiumCourse(it.isPremiumCourse)
                    setExamScreen(it.isExamScreen)
                    setCourseName(it.courseName)
                }
            }
        }
    }

    private fun init(){
        // The exit flag is stored in this file and outlives the activity until onBackPressed
        // clears it.
        addDoubtSharedPref = getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE)
        sharedPrefEditor = addDoubtSharedPref.edit()

        val args = Bundle().apply {
            putString(AddDoubtFragment.entityIdKey, entityId)
            putString(AddDoubtFragment.subjectIdKey, subjectId)
            putString(AddDoubtFragment.COURSE_NAME, courseName)
            putBoolean(AddDoubtFragment.isPremiumCourseKey, isPremiumCourse)
            putBoolean(AddDoubtFragment.isExamScreenKey, isExamScreen)


        }

        val addDoubtFragment = AddDoubtFragment.newInstance(args)
        // Only add the fragment if the container does not hold one yet
        if (supportFragmentManager.findFragmentById(R.id.container) as AddDoubtFragment? == null) {
            DialogHelper.addFragment(this, R.id.container, addDoubtFragment)
        }
    }

    fun isExitClicked(): Boolean{
        return addDoubtSharedPref.getBoolean(exitClickedKey, false)
    }

    fun setExitClicked(value: Boolean){
        sharedPrefEditor.putBoolean(exitClickedKey, value)
        // commit writes synchronously, so a later isExitClicked reads the new value.
        sharedPrefEditor.commit()
    }

    fun setEntityId(entityId: String) {
        this.entityId = entityId
    }

    fun setSubjectId(subjectId: String) {
        this.subjectId = subjectId
    }

    fun setCourseName(courseName: String) {
        this.courseName = courseName
    }

    fun setExamScreen(isExamScreen: Boolean) {
        this.isExamScreen = isExamScreen
    }

    fun setPremiumCourse(isPremiumCourse: Boolean) {
        this.isPremiumCourse = isPremiumCourse
    }

    /**
     * On the first back press the flag is normally false, so the fragment handles it; the activity
     * itself closes only after something has called setExitClicked(true).
     */
    override fun onBackPressed() {

        if(isExitClicked()){
            // clear drops every key in this preference file, so the next launch starts with the
            // flag reading false again.
            sharedPrefEditor.clear()
            sharedPrefEditor.commit()
            super.onBackPressed()
        }
        else{
            // Takes the first fragment in the manager to be the one init added to the container.
            val addDoubtFragment = supportFragmentManager.fragments[0] as AddDoubtFragment
            addDoubtFragment.onCloseClick()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_doubt_activity)
        readStartExtras()
        init()
    }

    /**
     * Keep stops code shrinking from removing or renaming this class.
     */
    @Keep
    data class AddDoubtStartExtras(
        var entityId: String = "",
        var subjectId: String = "",
        var isPremiumCourse: Boolean = false,
        var courseName: String = "",
        var isExamScreen: Boolean = false
    ) :Parcelable{
        /**
         * Reads the values in exactly the order writeToParcel writes them. Each boolean travels as
         * an Int, for example true is written as 1 and read back as 1 != 0.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readInt() != 0) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(entityId)
            parcel.writeString(subjectId)
            parcel.writeInt(if(isPremiumCourse) 1 else 0)
            parcel.writeString(courseName)
            parcel.writeInt(if(isExamScreen) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * getParcelable needs this CREATOR to rebuild the extras on the receiving side.
         */
        companion object CREATOR : Parcelable.Creator<AddDoubtStartExtras> {
            override fun createFromParcel(parcel: Parcel): AddDoubtStartExtras {
                return AddDoubtStartExtras(parcel)
            }

            override fun newArray(size: Int): Array<AddDoubtStartExtras?> {
                return arrayOfNulls(size)
            }
        }

    }

}
