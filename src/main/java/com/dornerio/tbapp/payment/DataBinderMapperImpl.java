/*
 * Turns an inflated view plus its layout resource id into the matching typed binding object for
 * this package's layouts, and turns a root tag string back into a layout id. Two tables drive it.
 * INTERNAL_LAYOUT_ID_LOOKUP maps each R.layout id to a small local constant that selects a switch
 * case, and InnerLayoutIdLookup.sKeys maps each tag string to its R.layout id. getDataBinder first
 * looks the id up, then requires the view's tag to equal the expected string before it builds the
 * binding. Layouts not listed here yield null or 0, and collectDependencies supplies the mappers
 * of other modules.
 */
package com.dornerio.tbapp.payment;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bindings.ActiveUserPassLayoutPaymentBinding;
import bindings.ActivityAllPaymentsBinding;
import bindings.ActivityEmiDeeplinkBinding;
import bindings.ActivityOrderSummaryBinding;
import bindings.ContestRuleLayoutBinding;
import bindings.CouponAppliedDialogBinding;
import bindings.DeeplinkPaymentDialogBinding;
import bindings.EmiHowItWorksBinding;
import bindings.EmiOptionsBottomsheetBinding;
import bindings.ExtraPaymentPartnerItemBinding;
import bindings.FragmentAllPaymentBinding;
import bindings.FragmentEmiDeeplinkBinding;
import bindings.FragmentNewCardBinding;
import bindings.FragmentOrderSummaryBinding;
import bindings.IncludeTestPassStartsFromCardBinding;
import bindings.InstalmentLayoutBinding;
import bindings.ItemOrderConcernBinding;
import bindings.ItemOrderProductBinding;
import bindings.ItemOrderSummaryBinding;
import bindings.ItemPostPaymentAnnimationBinding;
import bindings.ItemPostPaymentPassTitleBinding;
import bindings.ItemPostPaymentReferralPassScreenTitleBinding;
import bindings.ItemPostPaymentReferralSelectScreenTitleBinding;
import bindings.ItemPostPaymentReferralTermsAndConditionsBinding;
import bindings.ItemPostPaymentSelectCourseDetailsBinding;
import bindings.ItemPostPaymentSelectCourseDetailsCtaBinding;
import bindings.ItemPostPaymentSelectTitleBinding;
import bindings.ItemPostPaymentStartLearningBinding;
import bindings.ItemTermsAndConditionDetailsBinding;
import bindings.ItemTransactionDetailBinding;
import bindings.LayoutAtmCardBinding;
import bindings.MorePaymentPartnerSheetBinding;
import bindings.NewTransactionFragmentBinding;
import bindings.NewTransactionItemBinding;
import bindings.NoTransactionsCardBinding;
import bindings.PassPromotionKnowMoreFragmentBinding;
import bindings.PayInPartsBottomsheetBinding;
import bindings.PayInPartsItemBinding;
import bindings.PaymentErrorBottomSheetBinding;
import bindings.PaymentInfoPopupBinding;
import bindings.PaymentLoadingDialogBinding;
import bindings.PaymentPartnerMediumItemBinding;
import bindings.PaymentPartnerThumbItemBinding;
import bindings.PaymentPartnerThumbMoreItemBinding;
import bindings.PaymentPartnerVerticalItemBinding;
import bindings.PaymentPartnerVerticalMoreItemBinding;
import bindings.TestPassStartsFromItemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the androidx DataBinderMapper contract for the payment layouts. Every lookup reads
 * static table data and the class has no instance fields, so separate instances behave
 * identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout constants run densely from 1 to 47, and 0 is never used as a constant.
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder treats 0 as a layout it does
   * not own, so a constant of 0 would make its layout unreachable.
   */
  private static final int LAYOUT_ACTIVEUSERPASSLAYOUTPAYMENT = 1;

  /**
   * Numbering follows the alphabetical order of the layout names. The numbers only select a switch
   * case and are always referenced by name, so inserting a layout may shift the values after it
   * without changing behaviour.
   */
  private static final int LAYOUT_ACTIVITYALLPAYMENTS = 2;

  private static final int LAYOUT_ACTIVITYEMIDEEPLINK = 3;

  private static final int LAYOUT_ACTIVITYORDERSUMMARY = 4;

  private static final int LAYOUT_CONTESTRULELAYOUT = 5;

  private static final int LAYOUT_COUPONAPPLIEDDIALOG = 6;

  private static final int LAYOUT_DEEPLINKPAYMENTDIALOG = 7;

  private static final int LAYOUT_EMIHOWITWORKS = 8;

  private static final int LAYOUT_EMIOPTIONSBOTTOMSHEET = 9;

  private static final int LAYOUT_EXTRAPAYMENTPARTNERITEM = 10;

  private static final int LAYOUT_FRAGMENTALLPAYMENT = 11;

  private static final int LAYOUT_FRAGMENTEMIDEEPLINK = 12;

  private static final int LAYOUT_FRAGMENTNEWCARD = 13;

  private static final int LAYOUT_FRAGMENTORDERSUMMARY = 14;

  private static final int LAYOUT_INCLUDETESTPASSSTARTSFROMCARD = 15;

  private static final int LAYOUT_INSTALMENTLAYOUT = 16;

  private static final int LAYOUT_ITEMORDERCONCERN = 17;

  private static final int LAYOUT_ITEMORDERPRODUCT = 18;

  private static final int LAYOUT_ITEMORDERSUMMARY = 19;

  private static final int LAYOUT_ITEMPOSTPAYMENTANNIMATION = 20;

  private static final int LAYOUT_ITEMPOSTPAYMENTPASSTITLE = 21;

  private static final int LAYOUT_ITEMPOSTPAYMENTREFERRALPASSSCREENTITLE = 22;

  private static final int LAYOUT_ITEMPOSTPAYMENTREFERRALSELECTSCREENTITLE = 23;

  private static final int LAYOUT_ITEMPOSTPAYMENTREFERRALTERMSANDCONDITIONS = 24;

  private static final int LAYOUT_ITEMPOSTPAYMENTSELECTCOURSEDETAILS = 25;

  private static final int LAYOUT_ITEMPOSTPAYMENTSELECTCOURSEDETAILSCTA = 26;

  private static final int LAYOUT_ITEMPOSTPAYMENTSELECTTITLE = 27;

  private static final int LAYOUT_ITEMPOSTPAYMENTSTARTLEARNING = 28;

  private static final int LAYOUT_ITEMTERMSANDCONDITIONDETAILS = 29;

  private static final int LAYOUT_ITEMTRANSACTIONDETAIL = 30;

  private static final int LAYOUT_LAYOUTATMCARD = 31;

  private static final int LAYOUT_MOREPAYMENTPARTNERSHEET = 32;

  private static final int LAYOUT_NEWTRANSACTIONFRAGMENT = 33;

  private static final int LAYOUT_NEWTRANSACTIONITEM = 34;

  private static final int LAYOUT_NOTRANSACTIONSCARD = 35;

  private static final int LAYOUT_PASSPROMOTIONKNOWMOREFRAGMENT = 36;

  private static final int LAYOUT_PAYINPARTSBOTTOMSHEET = 37;

  private static final int LAYOUT_PAYINPARTSITEM = 38;

  private static final int LAYOUT_PAYMENTERRORBOTTOMSHEET = 39;

  private static final int LAYOUT_PAYMENTINFOPOPUP = 40;

  private static final int LAYOUT_PAYMENTLOADINGDIALOG = 41;

  private static final int LAYOUT_PAYMENTPARTNERMEDIUMITEM = 42;

  private static final int LAYOUT_PAYMENTPARTNERTHUMBITEM = 43;

  private static final int LAYOUT_PAYMENTPARTNERTHUMBMOREITEM = 44;

  private static final int LAYOUT_PAYMENTPARTNERVERTICALITEM = 45;

  private static final int LAYOUT_PAYMENTPARTNERVERTICALMOREITEM = 46;

  /**
   * The highest constant, 47, equals the number of layouts, and both lookup tables are sized with
   * the same number. Adding a layout therefore means adding a new constant, a put in each static
   * block and a switch case.
   */
  private static final int LAYOUT_TESTPASSSTARTSFROMITEM = 47;

  /**
   * Keyed by R.layout resource id and valued by the constants above. SparseIntArray keeps the int
   * keys unboxed, and an absent key reads as 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(47);

  static {
    // Each of the 47 constants is registered exactly once. If a layout had a switch case but no
    // entry here, getDataBinder would return null for it, because the lookup would yield 0 and the
    // switch would be skipped.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.active_user_pass_layout_payment, LAYOUT_ACTIVEUSERPASSLAYOUTPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_all_payments, LAYOUT_ACTIVITYALLPAYMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_emi_deeplink, LAYOUT_ACTIVITYEMIDEEPLINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_summary, LAYOUT_ACTIVITYORDERSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contest_rule_layout, LAYOUT_CONTESTRULELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coupon_applied_dialog, LAYOUT_COUPONAPPLIEDDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.deeplink_payment_dialog, LAYOUT_DEEPLINKPAYMENTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.emi_how_it_works, LAYOUT_EMIHOWITWORKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.emi_options_bottomsheet, LAYOUT_EMIOPTIONSBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.extra_payment_partner_item, LAYOUT_EXTRAPAYMENTPARTNERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_all_payment, LAYOUT_FRAGMENTALLPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_emi_deeplink, LAYOUT_FRAGMENTEMIDEEPLINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_card, LAYOUT_FRAGMENTNEWCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_summary, LAYOUT_FRAGMENTORDERSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_test_pass_starts_from_card, LAYOUT_INCLUDETESTPASSSTARTSFROMCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.instalment_layout, LAYOUT_INSTALMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_order_concern, LAYOUT_ITEMORDERCONCERN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_order_product, LAYOUT_ITEMORDERPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_order_summary, LAYOUT_ITEMORDERSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_post_payment_annimation, LAYOUT_ITEMPOSTPAYMENTANNIMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_post_payment_pass_title, LAYOUT_ITEMPOSTPAYMENTPASSTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_post_payment_referral_pass_screen_title, LAYOUT_ITEMPOSTPAYMENTREFERRALPASSSCREENTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_post_payment_referral_select_screen_title, LAYOUT_ITEMPOSTPAYMENTREFERRALSELECTSCREENTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_post_payment_referral_terms_and_conditions, LAYOUT_ITEMPOSTPAYMENTREFERRALTERMSANDCONDITIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_post_payment_select_course_details, LAYOUT_ITEMPOSTPAYMENTSELECTCOURSEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_post_payment_select_course_details_cta, LAYOUT_ITEMPOSTPAYMENTSELECTCOURSEDETAILSCTA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_post_payment_select_title, LAYOUT_ITEMPOSTPAYMENTSELECTTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_post_payment_start_learning, LAYOUT_ITEMPOSTPAYMENTSTARTLEARNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_terms_and_condition_details, LAYOUT_ITEMTERMSANDCONDITIONDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_transaction_detail, LAYOUT_ITEMTRANSACTIONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_atm_card, LAYOUT_LAYOUTATMCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.more_payment_partner_sheet, LAYOUT_MOREPAYMENTPARTNERSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_transaction_fragment, LAYOUT_NEWTRANSACTIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_transaction_item, LAYOUT_NEWTRANSACTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.no_transactions_card, LAYOUT_NOTRANSACTIONSCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pass_promotion_know_more_fragment, LAYOUT_PASSPROMOTIONKNOWMOREFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pay_in_parts_bottomsheet, LAYOUT_PAYINPARTSBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pay_in_parts_item, LAYOUT_PAYINPARTSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_error_bottom_sheet, LAYOUT_PAYMENTERRORBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_info_popup, LAYOUT_PAYMENTINFOPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_loading_dialog, LAYOUT_PAYMENTLOADINGDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_partner_medium_item, LAYOUT_PAYMENTPARTNERMEDIUMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_partner_thumb_item, LAYOUT_PAYMENTPARTNERTHUMBITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_partner_thumb_more_item, LAYOUT_PAYMENTPARTNERTHUMBMOREITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_partner_vertical_item, LAYOUT_PAYMENTPARTNERVERTICALITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_partner_vertical_more_item, LAYOUT_PAYMENTPARTNERVERTICALMOREITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.test_pass_starts_from_item, LAYOUT_TESTPASSSTARTSFROMITEM);
  }

  /**
   * Builds the binding for a layout with a single root view. It returns a new binding when the id
   * is known and the tag matches, and null when the id is not in the table. It throws when the
   * view has no tag or the wrong tag. The component is passed unchanged to the binding
   * constructor.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: the id R.layout.fragment_new_card maps to 13. An id belonging to another module
    // maps to 0, so the method falls through to return null, and the caller gets null rather than
    // an exception for layouts this mapper does not own.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Every stored value is between 1 and 47, so this test only separates known layouts from the 0
    // returned for a miss.
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known, so unknown layouts never need a tag. The
      // expected tag is the string "layout/<layout name>_0", which also keys sKeys.
      final Object tag = view.getTag();
      // A known layout whose root has no tag throws RuntimeException instead of returning null.
      // This keeps a missing tag from being confused with an unknown layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag: the layout name with the suffix "_0". Any other tag,
      // including the same name with a different suffix, throws IllegalArgumentException. There is
      // no default branch, but each value the lookup can produce (1 to 47) has a case.
      switch(localizedLayoutId) {
        // In every case, equals is called on the string literal. A tag that is not a String
        // therefore just fails the comparison and reaches the throw, rather than causing a
        // ClassCastException or NullPointerException.
        case  LAYOUT_ACTIVEUSERPASSLAYOUTPAYMENT: {
          if ("layout/active_user_pass_layout_payment_0".equals(tag)) {
            return new ActiveUserPassLayoutPaymentBinding(component, view);
          }
          // The message names both the expected layout and the tag actually found. When the id and
          // the view come from different layouts, this shows which two layouts were paired.
          throw new IllegalArgumentException("The tag for active_user_pass_layout_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYALLPAYMENTS: {
          if ("layout/activity_all_payments_0".equals(tag)) {
            return new ActivityAllPaymentsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_all_payments is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEMIDEEPLINK: {
          if ("layout/activity_emi_deeplink_0".equals(tag)) {
            return new ActivityEmiDeeplinkBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_emi_deeplink is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYORDERSUMMARY: {
          if ("layout/activity_order_summary_0".equals(tag)) {
            return new ActivityOrderSummaryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_order_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTESTRULELAYOUT: {
          if ("layout/contest_rule_layout_0".equals(tag)) {
            return new ContestRuleLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for contest_rule_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_COUPONAPPLIEDDIALOG: {
          if ("layout/coupon_applied_dialog_0".equals(tag)) {
            return new CouponAppliedDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for coupon_applied_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_DEEPLINKPAYMENTDIALOG: {
          if ("layout/deeplink_payment_dialog_0".equals(tag)) {
            return new DeeplinkPaymentDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for deeplink_payment_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_EMIHOWITWORKS: {
          if ("layout/emi_how_it_works_0".equals(tag)) {
            return new EmiHowItWorksBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for emi_how_it_works is invalid. Received: " + tag);
        }
        case  LAYOUT_EMIOPTIONSBOTTOMSHEET: {
          if ("layout/emi_options_bottomsheet_0".equals(tag)) {
            return new EmiOptionsBottomsheetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for emi_options_bottomsheet is invalid. Received: " + tag);
        }
        case  LAYOUT_EXTRAPAYMENTPARTNERITEM: {
          if ("layout/extra_payment_partner_item_0".equals(tag)) {
            return new ExtraPaymentPartnerItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for extra_payment_partner_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALLPAYMENT: {
          if ("layout/fragment_all_payment_0".equals(tag)) {
            return new FragmentAllPaymentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_all_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEMIDEEPLINK: {
          if ("layout/fragment_emi_deeplink_0".equals(tag)) {
            return new FragmentEmiDeeplinkBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_emi_deeplink is invalid. Received: " + tag);
        }
        // Worked trace: layoutId = R.layout.fragment_new_card, so the lookup gives 13 and this
        // case runs. The tag "layout/fragment_new_card_0" returns a FragmentNewCardBinding. The
        // tag "layout/fragment_new_card_1" throws with "Received: layout/fragment_new_card_1".
        case  LAYOUT_FRAGMENTNEWCARD: {
          if ("layout/fragment_new_card_0".equals(tag)) {
            return new FragmentNewCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_card is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTORDERSUMMARY: {
          if ("layout/fragment_order_summary_0".equals(tag)) {
            return new FragmentOrderSummaryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDETESTPASSSTARTSFROMCARD: {
          if ("layout/include_test_pass_starts_from_card_0".equals(tag)) {
            return new IncludeTestPassStartsFromCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_test_pass_starts_from_card is invalid. Received: " + tag);
        }
        case  LAYOUT_INSTALMENTLAYOUT: {
          if ("layout/instalment_layout_0".equals(tag)) {
            return new InstalmentLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for instalment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMORDERCONCERN: {
          if ("layout/item_order_concern_0".equals(tag)) {
            return new ItemOrderConcernBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_order_concern is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMORDERPRODUCT: {
          if ("layout/item_order_product_0".equals(tag)) {
            return new ItemOrderProductBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_order_product is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMORDERSUMMARY: {
          if ("layout/item_order_summary_0".equals(tag)) {
            return new ItemOrderSummaryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_order_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPOSTPAYMENTANNIMATION: {
          if ("layout/item_post_payment_annimation_0".equals(tag)) {
            return new ItemPostPaymentAnnimationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_post_payment_annimation is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPOSTPAYMENTPASSTITLE: {
          if ("layout/item_post_payment_pass_title_0".equals(tag)) {
            return new ItemPostPaymentPassTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_post_payment_pass_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPOSTPAYMENTREFERRALPASSSCREENTITLE: {
          if ("layout/item_post_payment_referral_pass_screen_title_0".equals(tag)) {
            return new ItemPostPaymentReferralPassScreenTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_post_payment_referral_pass_screen_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPOSTPAYMENTREFERRALSELECTSCREENTITLE: {
          if ("layout/item_post_payment_referral_select_screen_title_0".equals(tag)) {
            return new ItemPostPaymentReferralSelectScreenTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_post_payment_referral_select_screen_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPOSTPAYMENTREFERRALTERMSANDCONDITIONS: {
          if ("layout/item_post_payment_referral_terms_and_conditions_0".equals(tag)) {
            return new ItemPostPaymentReferralTermsAndConditionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_post_payment_referral_terms_and_conditions is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPOSTPAYMENTSELECTCOURSEDETAILS: {
          if ("layout/item_post_payment_select_course_details_0".equals(tag)) {
            return new ItemPostPaymentSelectCourseDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_post_payment_select_course_details is invalid. Received: " + tag);
        }
        // This tag differs from the previous case's tag only by "_cta". Tags are compared with
        // whole-string equals, so a view tagged for item_post_payment_select_course_details that
        // arrives with this layout's id throws here rather than building the wrong binding.
        case  LAYOUT_ITEMPOSTPAYMENTSELECTCOURSEDETAILSCTA: {
          if ("layout/item_post_payment_select_course_details_cta_0".equals(tag)) {
            return new ItemPostPaymentSelectCourseDetailsCtaBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_post_payment_select_course_details_cta is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPOSTPAYMENTSELECTTITLE: {
          if ("layout/item_post_payment_select_title_0".equals(tag)) {
            return new ItemPostPaymentSelectTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_post_payment_select_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPOSTPAYMENTSTARTLEARNING: {
          if ("layout/item_post_payment_start_learning_0".equals(tag)) {
            return new ItemPostPaymentStartLearningBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_post_payment_start_learning is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTERMSANDCONDITIONDETAILS: {
          if ("layout/item_terms_and_condition_details_0".equals(tag)) {
            return new ItemTermsAndConditionDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_terms_and_condition_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTRANSACTIONDETAIL: {
          if ("layout/item_transaction_detail_0".equals(tag)) {
            return new ItemTransactionDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_transaction_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTATMCARD: {
          if ("layout/layout_atm_card_0".equals(tag)) {
            return new LayoutAtmCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_atm_card is invalid. Received: " + tag);
        }
        case  LAYOUT_MOREPAYMENTPARTNERSHEET: {
          if ("layout/more_payment_partner_sheet_0".equals(tag)) {
            return new MorePaymentPartnerSheetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for more_payment_partner_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWTRANSACTIONFRAGMENT: {
          if ("layout/new_transaction_fragment_0".equals(tag)) {
            return new NewTransactionFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for new_transaction_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWTRANSACTIONITEM: {
          if ("layout/new_transaction_item_0".equals(tag)) {
            return new NewTransactionItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for new_transaction_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NOTRANSACTIONSCARD: {
          if ("layout/no_transactions_card_0".equals(tag)) {
            return new NoTransactionsCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for no_transactions_card is invalid. Received: " + tag);
        }
        case  LAYOUT_PASSPROMOTIONKNOWMOREFRAGMENT: {
          if ("layout/pass_promotion_know_more_fragment_0".equals(tag)) {
            return new PassPromotionKnowMoreFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pass_promotion_know_more_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYINPARTSBOTTOMSHEET: {
          if ("layout/pay_in_parts_bottomsheet_0".equals(tag)) {
            return new PayInPartsBottomsheetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pay_in_parts_bottomsheet is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYINPARTSITEM: {
          if ("layout/pay_in_parts_item_0".equals(tag)) {
            return new PayInPartsItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pay_in_parts_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTERRORBOTTOMSHEET: {
          if ("layout/payment_error_bottom_sheet_0".equals(tag)) {
            return new PaymentErrorBottomSheetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_error_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTINFOPOPUP: {
          if ("layout/payment_info_popup_0".equals(tag)) {
            return new PaymentInfoPopupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_info_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTLOADINGDIALOG: {
          if ("layout/payment_loading_dialog_0".equals(tag)) {
            return new PaymentLoadingDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_loading_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTPARTNERMEDIUMITEM: {
          if ("layout/payment_partner_medium_item_0".equals(tag)) {
            return new PaymentPartnerMediumItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_partner_medium_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTPARTNERTHUMBITEM: {
          if ("layout/payment_partner_thumb_item_0".equals(tag)) {
            return new PaymentPartnerThumbItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_partner_thumb_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTPARTNERTHUMBMOREITEM: {
          if ("layout/payment_partner_thumb_more_item_0".equals(tag)) {
            return new PaymentPartnerThumbMoreItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_partner_thumb_more_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTPARTNERVERTICALITEM: {
          if ("layout/payment_partner_vertical_item_0".equals(tag)) {
            return new PaymentPartnerVerticalItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_partner_vertical_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTPARTNERVERTICALMOREITEM: {
          if ("layout/payment_partner_vertical_more_item_0".equals(tag)) {
            return new PaymentPartnerVerticalMoreItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_partner_vertical_more_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TESTPASSSTARTSFROMITEM: {
          if ("layout/test_pass_starts_from_item_0".equals(tag)) {
            return new TestPassStartsFromItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for test_pass_starts_from_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup returned 0, because every case either returns or throws.
    return null;
  }

  /**
   * Variant for layouts inflated as several root views. It checks the input and the first view's
   * tag the same way the single-view form does. The switch has no cases, so it returns null for
   * every layout, though a known layout whose first view lacks a tag still throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the remaining views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Works in the reverse direction, from a root tag string to its R.layout id, using
   * InnerLayoutIdLookup. Null and unknown tags return 0, which matches the "not found" value of
   * the forward lookup.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Referencing InnerLayoutIdLookup here triggers its class initialization on first use, so the
    // 47-entry HashMap is built only if this method is ever called. Example:
    // "layout/pay_in_parts_item_0" returns R.layout.pay_in_parts_item, while
    // "layout/pay_in_parts_item_1" returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check guards the unboxing; without it, an unknown tag would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns null for every id, because this mapper holds no table of binding variable names.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  /**
   * Returns a new list on each call, holding the androidx base adapters mapper and five module
   * mappers, each a new instance. Callers may change the returned list without affecting later
   * calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 6 equals the number of adds below, so the backing array never has to
    // grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.database.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.login.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.referral.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.repo.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.ui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the tag-to-id map. As a nested static class, it is initialized only when first
   * referenced, which happens only in getLayoutId. The JVM runs its static block once, even if
   * several threads reach it at the same time.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys must match, character for character, the tag literals checked in getDataBinder. If a
     * key drifted from its case literal, getLayoutId would accept a tag that getDataBinder then
     * rejects.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(47);

    static {
      // One entry per layout, 47 in all, in the same order as INTERNAL_LAYOUT_ID_LOOKUP.
      // HashMap.put replaces the value for an existing key, so a duplicated key would silently
      // overwrite the earlier id.
      sKeys.put("layout/active_user_pass_layout_payment_0", R.layout.active_user_pass_layout_payment);
      sKeys.put("layout/activity_all_payments_0", R.layout.activity_all_payments);
      sKeys.put("layout/activity_emi_deeplink_0", R.layout.activity_emi_deeplink);
      sKeys.put("layout/activity_order_summary_0", R.layout.activity_order_summary);
      sKeys.put("layout/contest_rule_layout_0", R.layout.contest_rule_layout);
      sKeys.put("layout/coupon_applied_dialog_0", R.layout.coupon_applied_dialog);
      sKeys.put("layout/deeplink_payment_dialog_0", R.layout.deeplink_payment_dialog);
      sKeys.put("layout/emi_how_it_works_0", R.layout.emi_how_it_works);
      sKeys.put("layout/emi_options_bottomsheet_0", R.layout.emi_options_bottomsheet);
      sKeys.put("layout/extra_payment_partner_item_0", R.layout.extra_payment_partner_item);
      sKeys.put("layout/fragment_all_payment_0", R.layout.fragment_all_payment);
      sKeys.put("layout/fragment_emi_deeplink_0", R.layout.fragment_emi_deeplink);
      sKeys.put("layout/fragment_new_card_0", R.layout.fragment_new_card);
      sKeys.put("layout/fragment_order_summary_0", R.layout.fragment_order_summary);
      sKeys.put("layout/include_test_pass_starts_from_card_0", R.layout.include_test_pass_starts_from_card);
      sKeys.put("layout/instalment_layout_0", R.layout.instalment_layout);
      sKeys.put("layout/item_order_concern_0", R.layout.item_order_concern);
      sKeys.put("layout/item_order_product_0", R.layout.item_order_product);
      sKeys.put("layout/item_order_summary_0", R.layout.item_order_summary);
      sKeys.put("layout/item_post_payment_annimation_0", R.layout.item_post_payment_annimation);
      sKeys.put("layout/item_post_payment_pass_title_0", R.layout.item_post_payment_pass_title);
      sKeys.put("layout/item_post_payment_referral_pass_screen_title_0", R.layout.item_post_payment_referral_pass_screen_title);
      sKeys.put("layout/item_post_payment_referral_select_screen_title_0", R.layout.item_post_payment_referral_select_screen_title);
      sKeys.put("layout/item_post_payment_referral_terms_and_conditions_0", R.layout.item_post_payment_referral_terms_and_conditions);
      sKeys.put("layout/item_post_payment_select_course_details_0", R.layout.item_post_payment_select_course_details);
      sKeys.put("layout/item_post_payment_select_course_details_cta_0", R.layout.item_post_payment_select_course_details_cta);
      sKeys.put("layout/item_post_payment_select_title_0", R.layout.item_post_payment_select_title);
      sKeys.put("layout/item_post_payment_start_learning_0", R.layout.item_post_payment_start_learning);
      sKeys.put("layout/item_terms_and_condition_details_0", R.layout.item_terms_and_condition_details);
      sKeys.put("layout/item_transaction_detail_0", R.layout.item_transaction_detail);
      sKeys.put("layout/layout_atm_card_0", R.layout.layout_atm_card);
      sKeys.put("layout/more_payment_partner_sheet_0", R.layout.more_payment_partner_sheet);
      sKeys.put("layout/new_transaction_fragment_0", R.layout.new_transaction_fragment);
      sKeys.put("layout/new_transaction_item_0", R.layout.new_transaction_item);
      sKeys.put("layout/no_transactions_card_0", R.layout.no_transactions_card);
      sKeys.put("layout/pass_promotion_know_more_fragment_0", R.layout.pass_promotion_know_more_fragment);
      sKeys.put("layout/pay_in_parts_bottomsheet_0", R.layout.pay_in_parts_bottomsheet);
      sKeys.put("layout/pay_in_parts_item_0", R.layout.pay_in_parts_item);
      sKeys.put("layout/payment_error_bottom_sheet_0", R.layout.payment_error_bottom_sheet);
      sKeys.put("layout/payment_info_popup_0", R.layout.payment_info_popup);
      sKeys.put("layout/payment_loading_dialog_0", R.layout.payment_loading_dialog);
      sKeys.put("layout/payment_partner_medium_item_0", R.layout.payment_partner_medium_item);
      sKeys.put("layout/payment_partner_thumb_item_0", R.layout.payment_partner_thumb_item);
      sKeys.put("layout/payment_partner_thumb_more_item_0", R.layout.payment_partner_thumb_more_item);
      sKeys.put("layout/payment_partner_vertical_item_0", R.layout.payment_partner_vertical_item);
      sKeys.put("layout/payment_partner_vertical_more_item_0", R.layout.payment_partner_vertical_more_item);
      sKeys.put("layout/test_pass_starts_from_item_0", R.layout.test_pass_starts_from_item);
    }
  }
}
