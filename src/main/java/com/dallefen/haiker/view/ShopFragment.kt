package com.dallefen.haiker.view

import android.os.Bundle
import android.view.View
import android.widget.Toast
import base.BaseFragment
import com.android.billingclient.api.ProductDetails
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.FragmentShopBinding
import com.dallefen.haiker.vm.ImportViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.ActionBarTitles
import util.viewBinding

/** The shop: the Pro products with their prices and buy buttons, or the user's order. */
class ShopFragment : BaseFragment(R.layout.fragment_shop) {

    /** The plans offered; the chosen one is marked. */
    enum class PurchaseOption { YEARLY, MONTHLY, LIFETIME }

    companion object {
        fun newInstance() = ShopFragment()
    }

    val viewModel: ImportViewModel by viewModel()

    val binding by viewBinding(FragmentShopBinding::bind)

    private var selectedOption = PurchaseOption.YEARLY

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ActionBarTitles.setTitle(this, getString(R.string.menu_shop))
        observeData(viewModel.state, ShopEventHandler(this, 0))
        observeData(viewModel.messages, ShopEventHandler(this, 1))
    }

    /** Marks the buy button of the chosen plan. */
    fun updatePlanSelection() {
        binding.yearlyBuy.isActivated = selectedOption == PurchaseOption.YEARLY
        binding.monthlyBuy.isActivated = selectedOption == PurchaseOption.MONTHLY
        binding.oneBuy.isActivated = selectedOption == PurchaseOption.LIFETIME
    }

    /** Each buy button chooses its plan and buys the product it carries as its tag. */
    fun setupPurchaseButtons() {
        mapOf(
            binding.yearlyBuy to PurchaseOption.YEARLY,
            binding.monthlyBuy to PurchaseOption.MONTHLY,
            binding.oneBuy to PurchaseOption.LIFETIME,
        ).forEach { (button, option) ->
            button.setOnClickListener {
                selectedOption = option
                updatePlanSelection()
                viewModel.buy(requireActivity(), it.tag as ProductDetails)
            }
        }
    }

    fun showMessage(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
}
