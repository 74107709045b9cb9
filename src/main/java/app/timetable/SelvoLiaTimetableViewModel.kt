/*
 * Drives a timetable screen that loads modules over a moving date window and checks a class's date
 * bounds. updateModuleRange and initModuleRangeFromToday either set the opening window or extend
 * the loaded span by three days on one side. They turn that slice into start and end strings and
 * pass them to getModules, which publishes the repository result through requestResult. The
 * rangeApplied flag blocks further range calls until a fetch succeeds, and isFirstCall is shared
 * by both range methods, so whichever runs first decides the opening window. getClassResponse
 * separately checks the class's date pair and reports it through validDates or errorMessage.
 */
package app.timetable

import android.content.res.Resources
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.ScholarshipRepo
import kotlinx.coroutines.launch
import java.util.Date

/**
 * Resources is used only to build the ScholarshipRepo.
 */
class SelvoLiaTimetableViewModel(private val resources: Resources) : ViewModel() {
    private val repository = ScholarshipRepo(resources)
    /**
     * Receives Loading from getClassResponse and Success or Error from getModules; values are set
     * inside viewModelScope coroutines, which run on the main thread, so setValue is usable there.
     */
    val requestResult = MutableLiveData<RequestResult<Any>>()
    val validDates = MutableLiveData<Pair<String,String>>()

    /**
     * modulesFrom and modulesTo bound the whole span loaded so far; each later range call moves
     * one of them outward by three days.
     */
    private var modulesFrom =Date()
    private var modulesTo =Date()

    /**
     * Date parts of the slice being fetched now, cut from the toString output of presentModuleFrom
     * and presentModuleTo.
     */
    private var presentModuleFromYear = ""
    private var presentModuleFromMonth: Pair<String,String> = Pair("","")
    private var presentModuleFromDay = ""
    private var presentModuleToYear = ""
    private var presentModuleToMonth: Pair<String,String> = Pair("","")
    private var presentModuleToDay = ""
    /**
     * isFirstCall picks the opening window once for both range methods; isInitialLoad is passed to
     * the repository and is cleared only by initModuleRangeFromToday.
     */
    private var isFirstCall = true
    private var isInitialLoad = true
    private var presentModuleFrom = Date()
    private var presentModuleTo = Date()

    val errorMessage = MutableLiveData<String>()
    /**
     * Only a successful response clears rangeApplied, which is what lets the next range call
     * through; a thrown exception leaves it set and posts Error.
     */
    private fun getModules(selvoLiaId: String, calendarType: String, startAt: String, endAt: String, init: Boolean){
        viewModelScope.launch {
            try{
                val response =  repository.getModules(selvoLiaId, calendarType,startAt, endAt, init)
                // Cleared before publishing, because setValue notifies observers at once, so an
                // observer reacting to Success can already request the next slice.
                setRangeApplied(false)
                requestResult.setValue(RequestResult.Success(response))
            }catch (e: Exception){
                e.printStackTrace()
                requestResult.setValue(RequestResult.Error(e))
            }
        }
    }

    /**
     * Posts Loading first, then publishes the start and end pair only when both are non-empty and
     * pass DateUtils.isValidServerDate; any failure, including an exception, gives the same
     * "Invalid Dates" message.
     */
    fun getClassResponse(classId: String){
        viewModelScope.launch {
            try{
                requestResult.setValue(RequestResult.Loading(""))
                val response =  repository.getClassDates(classId)
                if ((response.first.isNullOrEmpty() || response.second.isNullOrEmpty() || !DateUtils.isValidServerDate(response.first) || !DateUtils.isValidServerDate(response.second))){
                    errorMessage.setValue("Invalid Dates")
                }else{
                    validDates.setValue(response)
                }

            }catch (e: Exception){
                e.printStackTrace()
                errorMessage.setValue("Invalid Dates")
            }
        }
    }

    // Expects the Date.toString() layout "EEE MMM dd HH:mm:ss zzz yyyy"
    fun extractDay(date: String): String{
        // Characters 8 and 9 hold the two-digit day, so a string starting "Mon Jan 05" yields
        // "05".
        return date.substring(8, 10)
    }

    /**
     * Characters 4 to 6 hold the month abbreviation; the result pairs the two-digit month number
     * with that abbreviation as found.
     */
    fun parseMonth(date: String): Pair<String,String>{
        val month = date.substring(4, 7)
        // Any text that matches none of the first eleven months, "dec" included, falls through to
        // "12".
        return when (month.lowercase()) {
            "jan" -> Pair("01", month)
            "feb" -> Pair("02", month)
            "mar" -> Pair("03", month)
            "apr" -> Pair("04", month)
            "may" -> Pair("05", month)
            "jun" -> Pair("06", month)
            "jul" -> Pair("07", month)
            "aug" -> Pair("08", month)
            "sep" -> Pair("09", month)
            "oct" -> Pair("10", month)
            "nov" -> Pair("11", month)
            else -> Pair("12", month)
        }
    }

    /**
     * The year is taken as the last four characters of the toString layout.
     */
    fun extractYear(date: String): String{
        return date.substring(date.length-4, date.length)
    }
    /**
     * Set when a range call starts a request and cleared by getModules on success; while it is
     * true, both range methods return without doing anything.
     */
    private var rangeApplied = false
    fun setRangeApplied(value: Boolean) {
        this.rangeApplied = value
    }
    /**
     * On the first call the window is anchored on startingDate going forward, or on endingDate
     * going backward, and spans ten calendar days. Later calls ignore both dates and add three
     * days beyond the current span in the chosen direction.
     */
    fun updateModuleRange(
        classId: String,
        className: String,
        startingDate: Date,
        endingDate: Date,
        forward: Boolean,
    ){
        if (!rangeApplied){
            rangeApplied = true
            if (isFirstCall){
                isFirstCall = false
                if(forward){
                    modulesFrom = DateFormatter.convertDateIntoCalender(startingDate).time
                    Log.i("modulesFrom", modulesFrom.toString())
                    // Nine days is 777,600,000 ms, within Int range. These products use Int
                    // arithmetic, so 25 days (2,160,000,000) would overflow before the Long
                    // addition.
                    modulesTo = DateFormatter.convertDateIntoCalender(Date(modulesFrom.time + (9 * 24 * 60 * 60 * 1000))).time
                    Log.i("moduleTo", modulesTo.toString())

                    presentModuleFrom = modulesFrom
                    presentModuleTo = modulesTo

                }else{
                    modulesTo = DateFormatter.convertDateIntoCalender(endingDate).time
                    Log.i("modulesFrom", modulesTo.toString())
                    modulesFrom = DateFormatter.convertDateIntoCalender(Date(modulesTo.time - (9 * 24 * 60 * 60 * 1000))).time
                    Log.i("moduleTo", modulesFrom.toString())

                    presentModuleFrom = modulesFrom
                    presentModuleTo = modulesTo
                }
            }else{
                if(forward){
                    // The forward slice covers modulesTo + 1 day through modulesTo + 3 days, then
                    // modulesTo moves to the slice end, so repeated calls walk ahead three days at
                    // a time.
                    presentModuleFrom = DateFormatter.convertDateIntoCalender(Date(modulesTo.time + (24 * 60 * 60 * 1000))).time
                    Log.i("modulesFrom", presentModuleFrom.toString())
                    presentModuleTo = DateFormatter.convertDateIntoCalender(Date(modulesTo.time + (3 * 24 * 60 * 60 * 1000))).time
                    Log.i("moduleTo", modulesTo.toString())
                    modulesTo = presentModuleTo
                }else{
                    // The backward slice mirrors it: modulesFrom − 3 days through modulesFrom − 1
                    // day, then modulesFrom moves back to the slice start.
                    presentModuleTo = DateFormatter.convertDateIntoCalender(Date(modulesFrom.time - (24 * 60 * 60 * 1000))).time
                    Log.i("moduleTo", modulesTo.toString())
                    presentModuleFrom = DateFormatter.convertDateIntoCalender(Date(modulesFrom.time - (3 * 24 * 60 * 60 * 1000))).time
                    Log.i("modulesFrom", presentModuleFrom.toString())
                    modulesFrom = presentModuleFrom
                }
            }

            // Date.toString renders in the default time zone, so these parts are that zone's
            // calendar fields.
            presentModuleFromYear = extractYear(presentModuleFrom.toString())
            presentModuleFromMonth = parseMonth(presentModuleFrom.toString())
            presentModuleFromDay = extractDay(presentModuleFrom.toString())

            presentModuleToYear = extractYear(presentModuleTo.toString())
            presentModuleToMonth = parseMonth(presentModuleTo.toString())
            presentModuleToDay = extractDay(presentModuleTo.toString())
            // The start is the slice's first day at midnight and the end is its last day at
            // 23:59:59, both with a fixed +05:30 offset, so the request covers whole days.
            val startAt = "$presentModuleFromYear-${presentModuleFromMonth.first}-${presentModuleFromDay}T00:00:00+05:30"
            val endAt = "$presentModuleToYear-${presentModuleToMonth.first}-${presentModuleToDay}T23:59:59+05:30"
            getModules(
                classId,
                className,
                startAt,
                endAt,
                isInitialLoad
            )

        }
    }

    /**
     * Opens on a window around now: it starts three days back and ends eight days after that
     * start, nine calendar days in all. After that, next behaves like forward in
     * updateModuleRange.
     */
    fun initModuleRangeFromToday(
        classId: String,
        className: String,
        next: Boolean,
    ){
        if (!rangeApplied){
            rangeApplied = true
            if (isFirstCall){
                isFirstCall = false
                modulesFrom = Date()
                modulesFrom = DateFormatter.convertDateIntoCalender(Date(modulesFrom.time - (3 * 24 * 60 * 60 * 1000))).time
                Log.i("modulesFrom", modulesFrom.toString())
                modulesTo = DateFormatter.convertDateIntoCalender(Date(modulesFrom.time + (8 * 24 * 60 * 60 * 1000))).time
                Log.i("moduleTo", modulesTo.toString())

                presentModuleFrom = modulesFrom
                presentModuleTo = modulesTo

            }else{
                if(next){
                    presentModuleFrom = DateFormatter.convertDateIntoCalender(Date(modulesTo.time + (24 * 60 * 60 * 1000))).time
                    Log.i("modulesFrom", presentModuleFrom.toString())
                    presentModuleTo = DateFormatter.convertDateIntoCalender(Date(modulesTo.time + (3 * 24 * 60 * 60 * 1000))).time
                    Log.i("moduleTo", modulesTo.toString())
                    modulesTo = presentModuleTo
                }else{
                    presentModuleTo = DateFormatter.convertDateIntoCalender(Date(modulesFrom.time - (24 * 60 * 60 * 1000))).time
                    Log.i("moduleTo", modulesTo.toString())
                    presentModuleFrom = DateFormatter.convertDateIntoCalender(Date(modulesFrom.time - (3 * 24 * 60 * 60 * 1000))).time
                    Log.i("modulesFrom", presentModuleFrom.toString())
                    modulesFrom = presentModuleFrom
                }
            }

            presentModuleFromYear = extractYear(presentModuleFrom.toString())
            presentModuleFromMonth = parseMonth(presentModuleFrom.toString())
            presentModuleFromDay = extractDay(presentModuleFrom.toString())

            presentModuleToYear = extractYear(presentModuleTo.toString())
            presentModuleToMonth = parseMonth(presentModuleTo.toString())
            presentModuleToDay = extractDay(presentModuleTo.toString())
            val startAt = "$presentModuleFromYear-${presentModuleFromMonth.first}-${presentModuleFromDay}T00:00:00+05:30"
            val endAt = "$presentModuleToYear-${presentModuleToMonth.first}-${presentModuleToDay}T23:59:59+05:30"
            getModules(
                classId,
                className,
                startAt,
                endAt,
                isInitialLoad
            )
            // Cleared after the request has already taken the value, so only the first request
            // made here carries true.
            isInitialLoad = false
        }
    }

    /**
     * Start of the whole loaded span, not of the last slice fetched.
     */
    fun getModulesFrom(): Date {
        return this.modulesFrom
    }

    /**
     * End of the whole loaded span.
     */
    fun getModulesTo(): Date {
        return this.modulesTo
    }
}
