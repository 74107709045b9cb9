/*
 * Jetpack Compose building blocks for an exam overview screen: info rows, child page links and
 * cards, a PDF notification card, share icons, and grey skeleton layouts shown while data loads.
 * Each skeleton copies the spacing of the real row it stands in for. Taps are passed up to the
 * caller through lambdas, or go to file-download and share helpers through the plain functions at
 * the end. Downloading can first ask for storage permission, and sharing attaches a bitmap
 * captured from the overview view.
 */
package app.exam.overview

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.examPages.info.ChildPage
import com.dornerio.tbapp.models.examPages.info.Stage
import com.dornerio.tbapp.resource_module.R
import app.common.FileDownloadHelper
import app.common.ImageLoader
import common.SocialShare
import forms.Button
import forms.SectionHeader
import forms.TextButton
import theme.bodyTextStyle
import theme.captionTextStyle
import theme.chipBackground
import theme.chipTextStyle
import theme.descriptionTextStyle
import theme.hintTextColor
import theme.notificationTextStyle
import theme.titleTextStyle
import java.util.Date

/**
 * Loading skeleton with five rows shaped like TitledActionRow: a 32dp square, then two bars
 * stacked beside it.
 */
@Composable
fun LoadingPlaceholderList(){
Column {
repeat(5) {
Row(modifier=Modifier.fillMaxWidth().wrapContentHeight().defaultMinSize(minHeight = 60.dp).padding(16.dp)) {
Spacer(modifier=Modifier.size(32.dp).background(MaterialTheme.colors.primaryVariant))
Row(modifier=Modifier.fillMaxWidth(), horizontalArrangement=Arrangement.SpaceBetween) {
Column(modifier=Modifier.padding(start = 12.dp).weight(1f)) {
// Padding comes before background, so only 12dp of this 16dp bar is coloured, which leaves a 4dp
// gap above it. The 20dp bar below likewise shows 16dp of colour.
Spacer(modifier=Modifier.height(16.dp).fillMaxWidth().padding(top = 4.dp).background(MaterialTheme.colors.primaryVariant))
Spacer(modifier=Modifier.height(8.dp))
Spacer(modifier=Modifier.height(20.dp).fillMaxWidth().padding(top = 4.dp).background(MaterialTheme.colors.primaryVariant))
}
}
}
}
}
}

@Composable
fun ExamPdfCard(content:String,examName:String,pdfLink:String,downloadClick:()->Unit) {
// The outer Button's onClick is empty, so taps on the card body do nothing. A download starts only
// from the inner text button.
Button({NotificationDownloadCard(content,examName,pdfLink,downloadClick)}, modifier = Modifier
 .padding(start = 16.dp, end = 16.dp), onClick = {})
}



@Composable
fun NotificationDownloadCard(
notificationContent: String,
examName: String,
pdfLink: String,
downloadClick: () -> Unit
) {
val context = LocalContext.current
// The launcher is registered on every composition because it must exist before launch is called.
// Its callback runs only after the system permission dialog closes. A grant downloads the PDF, but
// downloadClick is not called on this path. A denial calls disableNotifications instead.
val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
if (isGranted) {
downloadPdf(pdfLink, examName, context)
} else {
disableNotifications(context)
}
}

Row(
modifier = Modifier
.padding(16.dp)
.fillMaxWidth()
.wrapContentHeight()
) {
Image(
painter = painterResource(id = R.drawable.ic_notfication_download_svg),
contentDescription = null,
modifier = Modifier
.size(32.dp))
Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
Column(modifier = Modifier.padding(start = 12.dp).weight(1f)) {
Text(
text=notificationContent,
color = MaterialTheme.colors.onSurface,
style=notificationTextStyle
)
Spacer(modifier=Modifier.height(10.dp))
Row(
horizontalArrangement = Arrangement.End,
modifier = Modifier.fillMaxWidth().wrapContentHeight()
) {
TextButton(
text ="Download Notification",
onClick = {
// Download right away when storage access is already granted or not needed, otherwise ask for it first
if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(
context,
Manifest.permission.WRITE_EXTERNAL_STORAGE
) == PackageManager.PERMISSION_GRANTED
) {
downloadPdf(pdfLink, examName, context)
// downloadClick runs only here, after a download that needed no permission dialog.
downloadClick()
} else {
permissionLauncher.launch(
Manifest.permission.WRITE_EXTERNAL_STORAGE
)
}
}
)
}
}
}
}
}
/**
 * Clickable is applied before padding, so the whole row, padding included, responds to taps.
 */
@Composable
fun ExamDatesSection(stages: List<Stage>, leftIcon: Int, rightIcon: String? = null, onclick: () -> Unit) {
Row(
modifier = Modifier
.fillMaxWidth()
.wrapContentHeight()
.defaultMinSize(minHeight = 60.dp)
.clickable {
onclick()
}
.padding(16.dp)
) {
Image(
painter = painterResource(id = leftIcon),
contentDescription = null,
modifier = Modifier
.size(32.dp))
Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
Column(modifier = Modifier.padding(start = 12.dp).weight(1f)) {
Text(
text="Exam Dates",
modifier=Modifier.padding(top=4.dp),
color=MaterialTheme.colors.onSurface,
style=titleTextStyle
)
// Each stage adds an 8dp spacer, even a stage whose dateToShow is null and so shows no text. With
// three stages and one null date you get three spacers but only two date lines.
stages.forEach() { stage ->
Spacer(modifier = Modifier.height(8.dp))
// Copied to a local val so the null check smart-casts it for the string template.
val dateToShow = stage.dateToShow
if(dateToShow!=null){
Text(
text="${stage.value}: $dateToShow",
color=MaterialTheme.colors.onSurface,
style=bodyTextStyle
)
}

}
}
// Only null is checked here, so an empty string still shows the arrow. The string's value is never
// used: the icon is always the same arrow drawable.
if(rightIcon!=null) {
Image(painter = painterResource(id = R.drawable.ic_right_arrow_thin_rounded),
contentDescription = null,
modifier = Modifier.size(11.dp).align(Alignment.CenterVertically)
)
}
}
}
}
@Composable
fun ExamOverviewSection(examOverVIewItemView:ExamOverviewView,targetSlug:String, examName: String) {
Row(
horizontalArrangement=Arrangement.SpaceBetween,
verticalAlignment=Alignment.CenterVertically,
modifier=Modifier
 .fillMaxWidth()
 .padding(start = 16.dp, end = 16.dp)
) {
SectionHeader(stringResource(id = R.string.exam_overview))

// The share text is the exam name followed by a fixed promotional line. The link is a fixed base
// address with targetSlug appended.
ShareOptions(
examOverVIewItemView,
"$examName : Stay updated with latest exam notifications and Prepare with Free Lessons, Tests and Quizzes on StudyNest\nClick the link below to get started!",
"https://studynest.example/$targetSlug"

)
}
}
@Composable
fun TitledActionRow(
title: String,
subTitle: String,
leftIcon: Int,
rightIcon: String? = null,
onclick: () -> Unit
) {
Row(
modifier = Modifier
 .fillMaxWidth()
 .wrapContentHeight()
 .defaultMinSize(minHeight = 60.dp)
 .clickable {
onclick()
}
 .padding(16.dp)
) {
Image(
painter = painterResource(id = leftIcon),
contentDescription = null,
modifier = Modifier
.size(32.dp))
Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
Column(modifier = Modifier.padding(start = 12.dp).weight(1f)) {
Text(
text=title,
modifier=Modifier.padding(top=4.dp),
color=MaterialTheme.colors.onSurface,
style=titleTextStyle
)
Spacer(modifier=Modifier.height(8.dp))
Text(
text=subTitle,
color=MaterialTheme.colors.onSurface,
style=bodyTextStyle
)
}
// Unlike ExamDatesSection, an empty string hides the arrow here too. As there, the value itself is
// never shown.
if(!rightIcon.isNullOrEmpty()) {
    Image(
        painter = painterResource(id=R.drawable.ic_right_arrow_thin_rounded),
        contentDescription=null,
        modifier=Modifier
        .size(11.dp)
        .align(Alignment.CenterVertically))
}
}
}
}
/**
 * Compact 46dp list row. The whole row calls navigateToDescription with this childPage.
 */
@Composable
fun ChildPageTitleRow(childPage: ChildPage, navigateToDescription: (ChildPage) -> Unit) {
Row(
verticalAlignment=Alignment.CenterVertically,
horizontalArrangement=Arrangement.SpaceBetween,
modifier=Modifier
 .fillMaxWidth()
 .height(46.dp)
 .background(MaterialTheme.colors.background)
 .clickable {
navigateToDescription(childPage)
}
) {
Text(
text=childPage.name,
modifier=Modifier
 .fillMaxWidth()
 .padding(start = 16.dp)
 .wrapContentHeight()
 .weight(1f)
 .align(Alignment.CenterVertically),
color=MaterialTheme.colors.onSurface,
textAlign=TextAlign.Start,
style=bodyTextStyle
)
// The up-arrow drawable is turned 90 degrees clockwise so it points right, like a forward chevron.
Image(
painter = painterResource(id = R.drawable.ic_up_arrow),
contentDescription=null,
modifier=Modifier
 .size(20.dp)
 .align(Alignment.CenterVertically)
 .rotate(degrees = 90f)
)
Spacer(modifier=Modifier.width(21.dp))
}
}
@Composable
fun ChildPageChip(
childPage: ChildPage,
navigateToDescription: (ChildPage) -> Unit
) {
// Clip comes before background and clickable, so both the fill and the touch ripple follow the
// 12dp rounded corners.
Row(
verticalAlignment = Alignment.CenterVertically,
horizontalArrangement = Arrangement.SpaceBetween,
modifier = Modifier
 .fillMaxWidth()
 .height(48.dp)
 .clip(RoundedCornerShape(12.dp))
 .background(MaterialTheme.colors.chipBackground)
 .clickable {
navigateToDescription(childPage)
}
) {
Text(
text=childPage.name,
modifier=Modifier
 .fillMaxWidth()
 .padding(start = 16.dp)
 .wrapContentHeight()
 .weight(1f)
 .align(Alignment.CenterVertically),
color=MaterialTheme.colors.onSurface,
textAlign=TextAlign.Start,
style=chipTextStyle
)
Image(
painter = painterResource(id = R.drawable.ic_up_arrow),
contentDescription = null,
modifier = Modifier
 .size(20.dp)
 .align(Alignment.CenterVertically)
 .rotate(degrees = 90f)
)
Spacer(modifier = Modifier.width(21.dp))
}
}
/**
 * Loading skeleton with six 46dp rows, each followed by a Divider. The padding before background
 * keeps each grey bar 16dp in from both edges.
 */
@Composable
fun LoadingDividerList() {
Column {
repeat(6) {
Row( modifier=Modifier
 .fillMaxWidth()
 .height(46.dp),
verticalAlignment=Alignment.CenterVertically,
horizontalArrangement=Arrangement.SpaceBetween) {
Spacer(
modifier=Modifier
 .fillMaxWidth()
 .height(20.dp)
 .padding(start = 16.dp, end = 16.dp)
 .align(Alignment.CenterVertically)
 .background(MaterialTheme.colors.primaryVariant)
)
}
Divider()
}
}
}

@Composable
fun ChildPageCard(
childPage:com.dornerio.tbapp.models.examPages.childInfo.ChildPage,
onclick: () -> Unit
 ) {
Button(
{
Column(
modifier = Modifier
.clickable {
onclick()
}
.padding(16.dp)
) {
// A fixed 40dp height, with text aligned to the top, keeps every card the same height whether the
// title takes one line or two.
Text(
text= childPage.meta.title,
modifier=Modifier
.fillMaxWidth()
.height(40.dp)
.wrapContentHeight(Alignment.Top),
color=MaterialTheme.colors.onSurface,
overflow=TextOverflow.Ellipsis,
maxLines=2,
style=bodyTextStyle
)
Spacer(modifier=Modifier.height(4.dp))
Text(
text = "${DateUtils.getDaysDifference(
Date(),
DateUtils.parseDate(
childPage.updatedOn
)
)} days ago",
modifier = Modifier.padding(top = 4.dp),
color = hintTextColor,
style = captionTextStyle
)
Spacer(modifier = Modifier.height(8.dp))
Text(
text=childPage.meta.description,
modifier=Modifier
.fillMaxWidth()
.wrapContentHeight(Alignment.Top),
color=MaterialTheme.colors.onBackground,
overflow=TextOverflow.Ellipsis,
maxLines=3,
style=descriptionTextStyle
)
}
},

modifier = Modifier
.padding(start = 6.dp, end = 6.dp)
.width(300.dp),
onClick = onclick
)
}
/**
 * Skeleton matching NotificationDownloadCard: a 32dp icon block, a 16dp text bar, a 10dp gap, then
 * a right-aligned 120dp bar where the download button sits.
 */
@Composable
fun SkeletonCard() {
Row(modifier = Modifier
 .padding(16.dp)
 .fillMaxWidth()
 .wrapContentHeight()) {

Spacer(
modifier = Modifier
.size(32.dp)
.background(MaterialTheme.colors.primaryVariant))
Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
Column(modifier = Modifier.padding(start = 12.dp).weight(1f)) {
Spacer(
modifier=Modifier
 .height(16.dp)
 .fillMaxWidth()
 .background(MaterialTheme.colors.primaryVariant)
)
Spacer(modifier=Modifier.height(10.dp))
Row(
horizontalArrangement = Arrangement.End,
modifier = Modifier.fillMaxWidth().wrapContentHeight()
) {
Spacer(
modifier=Modifier
 .height(20.dp)
 .width(120.dp)
 .background(MaterialTheme.colors.primaryVariant)
)
}
}
}
}
}
/**
 * Three 24dp icons that pass the keys "whatsapp", "facebook" and "allapps" to shareExamOverview.
 * The "instagram" branch there is never reached from this row.
 */
@Composable
fun ShareOptions(
examOverVIewItemView:ExamOverviewView,
quoteText: String,
contentLink: String
) {
val context=LocalContext.current

Row(horizontalArrangement= Arrangement
 .End,verticalAlignment=Alignment.CenterVertically) {
Image(
painter = painterResource(id = R.drawable.ic_whatsapp),
contentDescription = null,
modifier = Modifier
 .size(24.dp)
 .clickable {
// Context is read once during composition and captured by the click lambdas, because LocalContext
// cannot be read inside a non-composable callback.
shareExamOverview("whatsapp", context, examOverVIewItemView, quoteText, contentLink)
}
)
Spacer(modifier = Modifier.width(10.dp))
Image(
painter = painterResource(id = R.drawable.ic_facebook),
contentDescription = null,
modifier = Modifier
 .size(24.dp)
 .clickable {
shareExamOverview("facebook", context, examOverVIewItemView, quoteText, contentLink)
}
)
Spacer(modifier = Modifier.width(10.dp))
Image(
painter = painterResource(id = R.drawable.ic_share_svg),
contentDescription = null,
modifier = Modifier
 .size(24.dp)
 .clickable {
shareExamOverview("allapps", context, examOverVIewItemView, quoteText, contentLink)
}
)
}


}

@Composable
fun SpacedDividerList() {
// No items are declared, so the vertical content padding of 26dp is its only effect.
LazyColumn(
contentPadding = PaddingValues(vertical = 26.dp)
) { }
}
fun downloadPdf(url: String, name: String, context: Context) {
// Saves to the helper's default directory, using name as the file name argument.
FileDownloadHelper.download(
url,
name,
context,
FileDownloadHelper.getDefaultDirectory()
)
}

fun disableNotifications(context: Context) {
FileDownloadHelper.disableNotifications(context)
}
/**
 * Joins the two parts with a newline, so "Quote" and "link" give "Quote\nlink".
 */
fun buildShareText(
quoteText: String,
contentLink: String
): String {
return quoteText + "\n" + contentLink
}
fun shareExamOverview(
shareTo: String,
context: Context,
examOverVIewItemView: ExamOverviewView,
quoteText: String,
contentLink: String
) {
// Snapshot of the overview card, attached to the shared text
val bitmap: Bitmap? = ImageLoader.getBitmap(examOverVIewItemView)
// The when has no else branch, so any other key shares nothing. Facebook gets the quote and the
// link as separate arguments. Every other branch gets the joined text plus the bitmap.
when (shareTo) {
"whatsapp" -> SocialShare.shareToWhatsApp(context, buildShareText(quoteText, contentLink), bitmap)
"instagram" -> SocialShare.shareToInstagram(context, buildShareText(quoteText, contentLink), bitmap)
"facebook" -> SocialShare.shareToFacebook(context, quoteText, contentLink)
"allapps" -> SocialShare.shareToAllApps(context, buildShareText(quoteText, contentLink), bitmap)
}
}
