package testpass;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.tbapp.models.mockTest.TestPassNoticeItem;

import bindings.TestPassNoticeItemBinding;
import dashboard.DashboardViewModel;

/**
 * Home's pass notice (a pass running out, or an offer on passes) with its button. On an expired
 * pass the button asks to renew it; otherwise it offers more days.
 */
public class TestPassNoticeViewHolder extends RecyclerView.ViewHolder {
    private final TestPassNoticeItemBinding binding;

    public TestPassNoticeViewHolder(Context context, TestPassNoticeItemBinding binding, FragmentManager fragmentManager) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(DashboardViewModel viewModel, TestPassNoticeItem item) {
        binding.subtitle.setText(item.getSubTitle());
        binding.cta.setText(item.getCta());
        binding.cta.setOnClickListener(v -> {
            if (item.getExpired()) {
                viewModel.onTestPassNoticeClicked(item);
            } else {
                viewModel.onTestPassNoticeSelected(item);
            }
        });
    }
}
