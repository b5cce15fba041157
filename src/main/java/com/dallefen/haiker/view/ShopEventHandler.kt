/*
 * Renders the shop screen from subscription state and reacts to shop events for a ShopFragment,
 * reaching its binding, strings and helpers through fragment.run. Kind 0 takes a SubState and
 * toggles the four panels (progress, cantConnectMessage, shopContent, orderedMessage) so that each
 * state leaves exactly one visible, filling in prices or order details along the way. Every other
 * kind takes a ShopEvent and either hands a purchase to GlobalSubscriptionHandler or shows a
 * message. The argument is cast to the expected type without a check, so the kind must match what
 * is passed.
 */
package com.dallefen.haiker.view

import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.ViewSubscriptionBinding
import com.dallefen.haiker.shop.GlobalSubscriptionHandler
import com.dallefen.haiker.shop.SubState
import com.dallefen.haiker.shop.getPlainText
import com.dallefen.haiker.vm.ShopEvent
import com.dallefen.haiker.vm.ShopEventMessage
import com.dallefen.haiker.vm.ShopEventPurchase
import extensions.hide
import extensions.show
import logging.Logger

class ShopEventHandler

    (private val fragment: ShopFragment, private val kind: Int)


    : (Any?) -> Unit {


    override fun invoke(arg: Any?) {


        when(kind){


            0 -> {


                val s = arg as SubState


                fragment.run {


                    // Each branch sets the visibility of all four panels, so the result does not
                    // depend on which state was shown before.
                    when (s) {


                        is SubState.Loading -> {


                            binding.run {


                                progress.show()


                                cantConnectMessage.root.hide()


                                shopContent.hide()


                                orderedMessage.root.hide()


                            }


                        }


                        is SubState.NotPurchased -> {


                            s.run {


                                binding.run {


                                    progress.hide()


                                    cantConnectMessage.root.hide()


                                    shopContent.show()


                                    orderedMessage.root.hide()


                                    // The monthlyCharge label is filled with the yearly product's
                                    // price per year, and yearlyCharge further down with subsSku's
                                    // price per month.
                                    monthlyCharge.text = "${getPlainText(subsYearlySku)} / ${getString(R.string.year_short)}"


                                    val yearlyPrice = getPlainText(subsYearlySku)


                                    // Numeric part of the formatted price, with a comma taken as decimal separator
                                    val yearlySubCost = try {

                                        Regex("[^\\d.,]").replace(yearlyPrice, "").replace(",", ".").toDoubleOrNull()

                                    } catch (e: Exception) {

                                        Logger.error(e)

                                        null

                                    }


                                    // First character that is neither digit, separator nor whitespace
                                    val currency = try {

                                        // For "€49,99" this finds "€". A currency written as
                                        // letters, such as "USD 9.99", yields only its first
                                        // letter, "U".
                                        Regex("[^\\d.,\\s]").find(yearlyPrice)?.value

                                    } catch (e: Exception) {

                                        Logger.error(e)

                                        null

                                    }


                                    // The yearly amount is divided by 12 and printed with two
                                    // decimals in the default locale: 49.99 / 12 = 4.1658…, shown
                                    // as "(€4.17 / " followed by the month string and ")". If
                                    // either part could not be read, monthlyPrice is hidden
                                    // instead.
                                    if (yearlySubCost != null && currency != null) {


                                        monthlyPrice.text = String.format(

                                            "(%s%.2f / ${getString(R.string.month)})",

                                            currency,

                                            yearlySubCost / 12.0

                                        )


                                    } else monthlyPrice.hide()


                                    yearlyCharge.text = "${getPlainText(subsSku)} / ${getString(R.string.month)}"


                                    // The one-time total comes from the offer details rather than
                                    // getPlainText; a product without one-time offer details shows
                                    // "-".
                                    totalPrice.text = oneTimeSku.oneTimePurchaseOfferDetails?.formattedPrice ?: "-"


                                    // The tags attach each product object to its buy button. Plan
                                    // selection and purchase buttons are set up only after all
                                    // texts and tags are in place.
                                    yearlyBuy.setTag(subsSku)


                                    monthlyBuy.setTag(subsYearlySku)


                                    oneBuy.setTag(oneTimeSku)


                                    fragment.updatePlanSelection()


                                    fragment.setupPurchaseButtons()


                                }


                            }


                        }


                        is SubState.Purchased -> {


                            s.run {


                                binding.run {


                                    progress.hide()


                                    cantConnectMessage.root.hide()


                                    shopContent.hide()


                                    orderedMessage.root.show()


                                    header.setText(R.string.ordered)


                                    noSubscription.hide()


                                    // The ordered panel is bound as a ViewSubscriptionBinding to
                                    // reach its orderId, description and unsubscribe views.
                                    val order = ViewSubscriptionBinding.bind(orderedMessage.root)


                                    val orderId = order.orderId


                                    val description = order.description

                                    // The first non-null order id wins, checked in this order:
                                    // one-time, yearly, monthly, yearly V2, monthly V2. For
                                    // example, with both inAppOrderId and subsOrderId set, the
                                    // one-time purchase is shown. With none set, the return leaves
                                    // invoke entirely, because the enclosing run blocks are
                                    // inline. The ordered panel then stays visible with the
                                    // Ordered header but without a description, an order id or a
                                    // click listener.
                                    val subscriptionInfo =

                                        if(inAppOrderId != null) SubscriptionInfo(

                                            title = getString(R.string.onetimepurchase),

                                            orderId = inAppOrderId,

                                            charge = oneTimeSku.oneTimePurchaseOfferDetails?.formattedPrice ?: "-",

                                            isSubscription = false

                                        )
                                        else if(subsYearlyOrderId != null) SubscriptionInfo(

                                            title = getString(R.string.annual_subscription),

                                            orderId = subsYearlyOrderId,

                                            charge = getPlainText(subsYearlySku) +" / "+getString(R.string.year_short),

                                            isSubscription = true

                                        )
                                        else if(subsOrderId != null) SubscriptionInfo(

                                            title = getString(R.string.monthly_subscription),

                                            orderId = subsOrderId,

                                            charge = getPlainText(subsSku) +" / "+ getString(R.string.month),

                                            isSubscription = true

                                        )
                                        else if(subsYearlyOrderIdV2 != null) SubscriptionInfo(

                                            title = getString(R.string.annual_subscription),

                                            orderId = subsYearlyOrderIdV2,

                                            charge = getPlainText(subsYearlySku) +" / "+getString(R.string.year_short),

                                            isSubscription = true

                                        )
                                        else if(subsOrderIdV2 != null) SubscriptionInfo(

                                            title = getString(R.string.monthly_subscription),

                                            orderId = subsOrderIdV2,

                                            charge = getPlainText(subsSku) +" / "+ getString(R.string.month),

                                            isSubscription = true

                                        )
                                        else return

                                    description.text = subscriptionInfo.title


                                    orderId.text = getString(R.string.order_id, subscriptionInfo.orderId)


                                    // Only subscriptions make the charge line and the unsubscribe
                                    // control visible here.
                                    if (subscriptionInfo.isSubscription) {


                                        order.unsubscription.show()


                                        order.unsubscription.text =


                                            getString(R.string.charged, subscriptionInfo.charge)


                                        order.unsubscribe.show()


                                    }


                                    // The chosen SubscriptionInfo is handed to the click listener
                                    // together with kind 5.
                                    orderId.setOnClickListener(ShopClickListener(5, fragment, subscriptionInfo))


                                }


                            }


                        }


                        is SubState.CantConnect -> {


                            binding.run {


                                progress.hide()


                                cantConnectMessage.root.show()


                                shopContent.hide()


                                orderedMessage.root.hide()


                            }


                        }


                    }


                }


            }


            else -> {


                // Any kind other than 0 lands here, so the argument must be a ShopEvent or the
                // cast throws.
                val event = arg as ShopEvent


                fragment.run{


                    // This when lists only two event types; any other ShopEvent passes through
                    // without effect.
                    when (event) {


                        is ShopEventPurchase -> {


                            // requireContext throws IllegalStateException if the fragment is no
                            // longer attached when the event arrives.
                            GlobalSubscriptionHandler.onPurchase(fragment.requireContext())


                        }


                        is ShopEventMessage -> {


                            fragment.showMessage(event.message)


                        }


                    }


                }
            }


        }
    }
}
