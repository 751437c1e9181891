/*
 * First step of building a strategy. It prepares the shared strategy builder, asks the user for a
 * strategy name and, when the name is not empty, stores it in the builder and moves on to the
 * distribution step. Setup greets the user by first name and hides the four main views. It then
 * bounces them in one after another and opens the keyboard on the name field. The keyboard's next
 * or done action triggers the advance, and the back button hides the keyboard and goes back.
 */
package mx.com.jalridor.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.gallavan.webapi.GBMSession;
import com.gallavan.webapi.GBMTypes.GBMStrategyBuilder;

import mx.com.jalridor.R;
import mx.com.jalridor.tracking.GBMGeneralTracker;
import mx.com.jalridor.uiutils.GBMAnimations;
import mx.com.jalridor.views.GBMFundsTextView;

public class GBMStrategyBuilderAddNameFragment extends GBMBaseFragment implements TextView.OnEditorActionListener, View.OnClickListener {

    /**
     * Start delays for the entrance animations. Each is 50 larger than the one before, so the
     * image, greeting, description and input bounce in one after another, in that order.
     */
    private static final int IMAGE_DELAY = 250;
    private static final int NAME_DELAY = 300;
    private static final int DESC_DELAY = 350;
    private static final int STRATEGY_NAME_DELAY = 400;

    private GBMFundsTextView mNameTextView;
    private GBMFundsTextView mDescTextView;
    private EditText mStrategyNameTextInput;
    private ImageView mIconStrategyImage;
    private ImageButton mBackButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on each creation of this fragment, before goToNextStep writes the name into this
        // same builder singleton.
        GBMStrategyBuilder.sharedInstance().initData();
        GBMGeneralTracker.shareInstance().GTMStrategyBuilderNameScreen();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.strategy_builder_add_name_fragment, container, false);

        setUpView(view);

        return view;
    }

    private void setUpView(@NonNull View view){
        mBackButton = (ImageButton) view.findViewById(R.id.back_button);
        mIconStrategyImage = (ImageView) view.findViewById(R.id.ic_strategy_image_view);
        mNameTextView = (GBMFundsTextView) view.findViewById(R.id.name_text_view);
        mDescTextView = (GBMFundsTextView) view.findViewById(R.id.desc_text_view);
        mStrategyNameTextInput = (EditText) view.findViewById(R.id.strategy_name_edit_text);

        // Appends a comma to the user's first name to form the greeting.
        mNameTextView.setText(String.format("%s,", GBMSession.sharedInstance().getFirstName()));
        mStrategyNameTextInput.setOnEditorActionListener(this);
        mBackButton.setOnClickListener(this);

        // Each view is set fully transparent at once, so it stays hidden until its delayed bounce
        // animation starts.
        GBMAnimations.animateViewAlpha(mIconStrategyImage, 0f, 0);
        GBMAnimations.animateViewAlpha(mNameTextView, 0f, 0);
        GBMAnimations.animateViewAlpha(mDescTextView, 0f, 0);
        GBMAnimations.animateViewAlpha(mStrategyNameTextInput, 0f, 0);

        GBMAnimations.animateViewWithDelay(mIconStrategyImage, Techniques.BounceInUp, IMAGE_DELAY);
        GBMAnimations.animateViewWithDelay(mNameTextView, Techniques.BounceInUp, NAME_DELAY);
        GBMAnimations.animateViewWithDelay(mDescTextView, Techniques.BounceInUp, DESC_DELAY);
        GBMAnimations.animateViewWithDelay(mStrategyNameTextInput, Techniques.BounceInUp, STRATEGY_NAME_DELAY);

        // The keyboard opens on the name field right away, while the fields are still animating
        // in.
        showKeyboard(mStrategyNameTextInput);
    }

    /**
     * The text is used exactly as typed, and only its length is checked. The distribution fragment
     * goes on the back stack, so back returns to this screen.
     */
    private void goToNextStep(){
        String name = mStrategyNameTextInput.getText().toString();
        if(addStartegyName(name)){
            hideKeyboard();
            GBMStrategyBuilder.sharedInstance().name = name;
            GBMStrategyBuilderDistributionFragment gbmStrategyBuilderDistributionFragment = new GBMStrategyBuilderDistributionFragment();
            gbmStrategyBuilderDistributionFragment.addToBackStack = true;
            changeFragment(gbmStrategyBuilderDistributionFragment, R.id.main_container);
        }
    }

    /**
     *
     * @param name
     * @return true if a name was setted.
     */
    private boolean addStartegyName(@NonNull String name){

        // Only an empty string fails. The error is shown here, so goToNextStep acts only on a true
        // result.
        if(name.length() > 0){
            return true;
        }
        showError("Debes agregar el nombre de tu estrategia.");
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Matches either a custom IME action id equal to R.id.nextStep or the standard done key.
        // Returning true consumes the action.
        if(actionId == R.id.nextStep || actionId == EditorInfo.IME_ACTION_DONE){
            goToNextStep();
            return  true;
        }

        // Any other action returns false and is left to the default handling.
        return false;
    }

    @Override
    public void onClick(View view) {
        if(view == mBackButton){
            // The keyboard is hidden first so it does not stay open after this screen is left.
            hideKeyboard();
            backFragment();
        }
    }
}
