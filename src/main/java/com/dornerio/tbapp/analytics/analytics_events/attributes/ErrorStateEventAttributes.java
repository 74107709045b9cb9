package com.dornerio.tbapp.analytics.analytics_events.attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class ErrorStateEventAttributes {
    private String sid;
    private String device;
    private String androidVersion;
    private String screen;
    private String internetMedium;
    private String isPurchasedUser;
    private String errorMsg;
    private String errorCode;
    private String api;
    private String appVersion;
    private String fileLineNo;
    private String constantAttributes;
    private String moduleId;
    private String duration;
    private String manifestUrl;
    private String moduleItemViewType;
    private String downloadList;
    private String screenName;
    private String courseId;
    private String isSkillCourse;
    private String isModuleAvailable;
    private String isFromPremiumCourse;
    private String instanceFrom;
    private String moduleName;
    private String videoId;
    private String videoName;
    private String source;
    private String testId;
    private String subject;
    private String chapter;
    private String topic;
    private String lessonName;
    private String videoType;
    private String videoLanguage;
    private String examName;
    private String courseName;
    private String instructorName;
    private String channel;
    private String category;
    private String productID;
    private String productName;
    private String target;
    private String productId;
    private String exam;
    private String selectedExam;
    private String totalTestCount;
    private String isEnrolled;
    private String enrollmentStatus;
    private String isExpired;
    private String isActive;
    private String isLoggedIn;
    private String isNotValid;
    private String isValid;
    private String isFree;
    private String startDate;
    private String endDate;
    private String canPurchase;
    private String targetId;
    private String targetTitle;
    private String targetGroupId;
    private String targetGroupTitle;
    private String superGroupId;
    private String superGroupTitle;
    private String serviceName;
    private String item;
    private String isSuccess;
    private String couponCode;
    private String passIdAL;
    private String passTitleAl;
    private String passDurationAL;
    private String currency;
    private String items;
    private String superGroupName;
    private String type;
    private String targetName;
    private String originalPrice;
    private String price;
    private String productTitle;
    private String quantity;
    private String isUserLoggedIn;
    private String isPassExpired;
    private String hoursLeft;
    private String isUnderValidity;
    private String isEnabled;
    private String success;
    private String finalCost;
    private String discount;
    private String passIds;
    private String passTitles;
    private String passDurations;
    private String productType;
    private String cost;
    private String oldCost;
    private String platform;
    private String clickText;
    private String entityID;
    private String label;
    private String entityName;
    private String watchTime;
    private String viewCount;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getInternetMedium() {
        return internetMedium;
    }

    public void setInternetMedium(String internetMedium) {
        this.internetMedium = internetMedium;
    }

    public String getIsPurchasedUser() {
        return isPurchasedUser;
    }

    public void setIsPurchasedUser(String isPurchasedUser) {
        this.isPurchasedUser = isPurchasedUser;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getFileLineNo() {
        return fileLineNo;
    }

    public void setFileLineNo(String fileLineNo) {
        this.fileLineNo = fileLineNo;
    }

    public String getConstantAttributes() {
        return constantAttributes;
    }

    public void setConstantAttributes(String constantAttributes) {
        this.constantAttributes = constantAttributes;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getManifestUrl() {
        return manifestUrl;
    }

    public void setManifestUrl(String manifestUrl) {
        this.manifestUrl = manifestUrl;
    }

    public String getModuleItemViewType() {
        return moduleItemViewType;
    }

    public void setModuleItemViewType(String moduleItemViewType) {
        this.moduleItemViewType = moduleItemViewType;
    }

    public String getDownloadList() {
        return downloadList;
    }

    public void setDownloadList(String downloadList) {
        this.downloadList = downloadList;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getIsSkillCourse() {
        return isSkillCourse;
    }

    public void setIsSkillCourse(String isSkillCourse) {
        this.isSkillCourse = isSkillCourse;
    }

    public String getIsModuleAvailable() {
        return isModuleAvailable;
    }

    public void setIsModuleAvailable(String isModuleAvailable) {
        this.isModuleAvailable = isModuleAvailable;
    }

    public String getIsFromPremiumCourse() {
        return isFromPremiumCourse;
    }

    public void setIsFromPremiumCourse(String isFromPremiumCourse) {
        this.isFromPremiumCourse = isFromPremiumCourse;
    }

    public String getInstanceFrom() {
        return instanceFrom;
    }

    public void setInstanceFrom(String instanceFrom) {
        this.instanceFrom = instanceFrom;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoLanguage() {
        return videoLanguage;
    }

    public void setVideoLanguage(String videoLanguage) {
        this.videoLanguage = videoLanguage;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getInstructorName() {
        return instructorName;
    }

    public void setInstructorName(String instructorName) {
        this.instructorName = instructorName;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getExam() {
        return exam;
    }

    public void setExam(String exam) {
        this.exam = exam;
    }

    public String getSelectedExam() {
        return selectedExam;
    }

    public void setSelectedExam(String selectedExam) {
        this.selectedExam = selectedExam;
    }

    public String getTotalTestCount() {
        return totalTestCount;
    }

    public void setTotalTestCount(String totalTestCount) {
        this.totalTestCount = totalTestCount;
    }

    public String getIsEnrolled() {
        return isEnrolled;
    }

    public void setIsEnrolled(String isEnrolled) {
        this.isEnrolled = isEnrolled;
    }

    public String getEnrollmentStatus() {
        return enrollmentStatus;
    }

    public void setEnrollmentStatus(String enrollmentStatus) {
        this.enrollmentStatus = enrollmentStatus;
    }

    public String getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(String isExpired) {
        this.isExpired = isExpired;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getIsLoggedIn() {
        return isLoggedIn;
    }

    public void setIsLoggedIn(String isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
    }

    public String getIsNotValid() {
        return isNotValid;
    }

    public void setIsNotValid(String isNotValid) {
        this.isNotValid = isNotValid;
    }

    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCanPurchase() {
        return canPurchase;
    }

    public void setCanPurchase(String canPurchase) {
        this.canPurchase = canPurchase;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }

    public String getTargetGroupId() {
        return targetGroupId;
    }

    public void setTargetGroupId(String targetGroupId) {
        this.targetGroupId = targetGroupId;
    }

    public String getTargetGroupTitle() {
        return targetGroupTitle;
    }

    public void setTargetGroupTitle(String targetGroupTitle) {
        this.targetGroupTitle = targetGroupTitle;
    }

    public String getSuperGroupId() {
        return superGroupId;
    }

    public void setSuperGroupId(String superGroupId) {
        this.superGroupId = superGroupId;
    }

    public String getSuperGroupTitle() {
        return superGroupTitle;
    }

    public void setSuperGroupTitle(String superGroupTitle) {
        this.superGroupTitle = superGroupTitle;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getPassIdAL() {
        return passIdAL;
    }

    public void setPassIdAL(String passIdAL) {
        this.passIdAL = passIdAL;
    }

    public String getPassTitleAl() {
        return passTitleAl;
    }

    public void setPassTitleAl(String passTitleAl) {
        this.passTitleAl = passTitleAl;
    }

    public String getPassDurationAL() {
        return passDurationAL;
    }

    public void setPassDurationAL(String passDurationAL) {
        this.passDurationAL = passDurationAL;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getSuperGroupName() {
        return superGroupName;
    }

    public void setSuperGroupName(String superGroupName) {
        this.superGroupName = superGroupName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getIsUserLoggedIn() {
        return isUserLoggedIn;
    }

    public void setIsUserLoggedIn(String isUserLoggedIn) {
        this.isUserLoggedIn = isUserLoggedIn;
    }

    public String getIsPassExpired() {
        return isPassExpired;
    }

    public void setIsPassExpired(String isPassExpired) {
        this.isPassExpired = isPassExpired;
    }

    public String getHoursLeft() {
        return hoursLeft;
    }

    public void setHoursLeft(String hoursLeft) {
        this.hoursLeft = hoursLeft;
    }

    public String getIsUnderValidity() {
        return isUnderValidity;
    }

    public void setIsUnderValidity(String isUnderValidity) {
        this.isUnderValidity = isUnderValidity;
    }

    public String getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(String isEnabled) {
        this.isEnabled = isEnabled;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getFinalCost() {
        return finalCost;
    }

    public void setFinalCost(String finalCost) {
        this.finalCost = finalCost;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPassIds() {
        return passIds;
    }

    public void setPassIds(String passIds) {
        this.passIds = passIds;
    }

    public String getPassTitles() {
        return passTitles;
    }

    public void setPassTitles(String passTitles) {
        this.passTitles = passTitles;
    }

    public String getPassDurations() {
        return passDurations;
    }

    public void setPassDurations(String passDurations) {
        this.passDurations = passDurations;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getOldCost() {
        return oldCost;
    }

    public void setOldCost(String oldCost) {
        this.oldCost = oldCost;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getClickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(String watchTime) {
        this.watchTime = watchTime;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }
}
