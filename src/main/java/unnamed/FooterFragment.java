/*
 * Shows a bottom bar of six tabs (home, learn, quiz, help desk, more, search) and turns taps on
 * them into activity launches from the host activity. getDefaultLayout, getViewReferences and
 * initViews override the base fragment's hooks. initViews uses the layouts that getViewReferences
 * stores, so it must run after it. The host captured in onAttach is the context for every launch,
 * and screens that need a program read its id from shared preferences and pass it as the prog_id
 * extra. updateFooterHighlight tints the tab that matches the host's type. A static instance is
 * handed out by getInstance and cleared in onDetach.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavia.main.activities.AutoPlayContent;
import com.evdavia.main.activities.BurgerMenu;
import com.evdavia.main.activities.EPubReader;
import com.evdavia.main.activities.ElementsListActivity;
import com.evdavia.main.activities.FinalResultActivity;
import com.evdavia.main.activities.HelpDeskHomePageActivity;
import com.evdavia.main.activities.HelpDeskTickets;
import com.evdavia.main.activities.HomeScreenActivity;
import com.evdavia.main.activities.ModuleListActivity;
import com.evdavia.main.activities.QuizSectionActivity;
import com.evdavia.main.activities.QuizTitlePage;
import com.evdavia.main.activities.QuizUnitListPage;
import com.evdavia.main.activities.SearchActivity;
import com.evdavia.main.activities.SectionPageActivity;
import com.evdavia.main.activities.SummaryCardsActivity;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.manipalidbi.R;

import libs.edunxt.com.activityhandler.BaseClassHelper;
import libs.edunxt.com.activityhandler.BaseFragment;

import org.jsoup.helper.StringUtil;

public class FooterFragment extends BaseFragment implements  View.OnClickListener{
    /**
     * Set from the current_view argument in extractArguments, and stays 1 when there are no
     * arguments or the key is absent.
     */
    public int currentView = 1;

    /**
     * Host activity, set in onAttach and null before it. The launchers use it as the Intent
     * context, and several of them return early while it is null.
     */
    private Activity activity;



    /**
     * Filled by getViewReferences. initViews calls setVisibility on quiz, search and help desk
     * directly, so these must be bound before it runs.
     */
    private RelativeLayout homeLayout, quizLayout, learnLayout, helpdeskLayout, searchLayout, moreLayout;
    /**
     * Icon and label pairs that highlightTab and resetTab recolour; a pair with either view null
     * is skipped.
     */
    private ImageView homeIcon, learnIcon, quizIcon, helpdeskIcon, moreIcon, searchIcon;
    private TextView homeText, learnText, quizText, helpdeskText, moreText, searchText;
    /**
     * One shared object across hosts, created lazily by getInstance and cleared by onDetach only
     * when it is the fragment being detached.
     */
    private static FooterFragment instance;

    /**
     * Returns the same object on every call once created, until it is detached from its host;
     * the next host then gets a new one.
     */
    public static FooterFragment getInstance() {
        if (instance == null) {
            instance = new FooterFragment();
        }
        return instance;
    }

    /**
     * Tints both the icon (colour filter) and the label with the theme colour. If either view is
     * missing nothing changes, so a call before getViewReferences has no effect.
     */
    private void highlightTab(ImageView icon, TextView textView) {
        if (icon != null && textView != null) {
            icon.setColorFilter(getResources().getColor(R.color.theme_color));
            textView.setTextColor(getResources().getColor(R.color.theme_color));
        }
    }

    /**
     * Restores the icon and label of a tab that is not current to black. It has the same null
     * guard as highlightTab.
     */
    private void resetTab(ImageView icon, TextView textView) {
        if (icon != null && textView != null) {
            icon.setColorFilter(getResources().getColor(R.color.black));
            textView.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Opens the burger menu only when a current program id is stored and not blank; jsoup's
     * isBlank counts null, empty and whitespace-only strings alike. Otherwise the tap does nothing
     * and shows no message.
     */
    private void openMore() {
        String progID = SharedPreferencesUtil.readPreferences(activity,
                AppConstants.PREF_CURRENT_PROGRAM_ID, null);
        if (!StringUtil.isBlank(progID)) {
            Bundle data = new Bundle();
            data.putString("prog_id", progID);

            Intent moreIntent = new Intent(activity, BurgerMenu.class);
            moreIntent.putExtras(data);
            startActivity(moreIntent);
        }
    }

    /**
     * REORDER_TO_FRONT brings an existing SearchActivity in this task to the top instead of
     * stacking a second copy.
     */
    private void openSearch() {
        Intent searchIntent = new Intent(activity, SearchActivity.class);
        searchIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(searchIntent);
    }

    /**
     * Same reorder-to-front launch as openSearch, for the help desk home page.
     */
    private void openHelpDesk() {
        Intent helpDeskIntent = new Intent(activity, HelpDeskHomePageActivity.class);
        helpDeskIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(helpDeskIntent);
    }

    /**
     * Returns when there is no host or the host is already the home screen, so tapping Home there
     * does nothing. Otherwise NEW_TASK together with CLEAR_TASK clears the task the home screen
     * belongs to and starts it as the new root, so Back from home does not return to the screen
     * the tap came from.
     */
    private void openHome() {
        if (activity == null || activity instanceof HomeScreenActivity) {
            return;
        } else {
            Intent homeIntent = new Intent(activity, HomeScreenActivity.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(homeIntent);
        }
    }

    /**
     * Only a null program id stops the launch, so an empty stored id still opens the quiz section
     * with an empty prog_id extra (openMore, by contrast, rejects blank ids).
     */
    private void openQuiz() {
        if(activity==null){
            return;
        }
        String progID = SharedPreferencesUtil.readPreferences(activity,
                AppConstants.PREF_CURRENT_PROGRAM_ID, null);
        if (progID != null) {
            Bundle data = new Bundle();
            data.putString("prog_id", progID);

            Intent quizIntent = new Intent(activity, QuizSectionActivity.class);
            quizIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            quizIntent.putExtras(data);
            startActivity(quizIntent);


        }

    }

    /**
     * With FeatureFlags.useCourseSelector on, a CourseSelector is built on the host and shown.
     * Otherwise it goes straight to the section page. This method does not check the host for null
     * itself; openSectionPage does.
     */
    public void openLearn() {
        if (FeatureFlags.useCourseSelector) {
            CourseSelector  selector = new CourseSelector(activity);
            selector.show();
        } else {
            openSectionPage();
        }
    }

    /**
     * Picks the tab to tint from the host's concrete type. The home screen tints Home; section,
     * module list, summary cards, autoplay, ePub reader, final result and elements list tint
     * Learn; quiz section, quiz title and quiz unit list tint Quiz; the burger menu tints More;
     * both help desk screens tint Help desk; search tints Search. Each branch also resets the
     * other five tabs, so at most one stays tinted. The instanceof tests run in order, so a host
     * that extends two listed types takes the first match.
     */
    public void updateFooterHighlight() {
        // Before onAttach there is no host type to match, so colours are left as the layout set
        // them.
        if (activity == null) {
            return;
        }
        if (activity instanceof HomeScreenActivity) {
            highlightTab(homeIcon, homeText);
            resetTab(learnIcon, learnText);
            resetTab(quizIcon, quizText);
            resetTab(moreIcon, moreText);
            resetTab(helpdeskIcon, helpdeskText);
            resetTab(searchIcon, searchText);
        } else if (activity instanceof SectionPageActivity) {
            highlightTab(learnIcon, learnText);
            resetTab(homeIcon, homeText);

            resetTab(quizIcon, quizText);
            resetTab(moreIcon, moreText);
            resetTab(helpdeskIcon, helpdeskText);
            resetTab(searchIcon, searchText);
        } else if (activity instanceof ModuleListActivity) {
            highlightTab(learnIcon, learnText);
            resetTab(homeIcon, homeText);
            resetTab(quizIcon, quizText);
            resetTab(moreIcon, moreText);
            resetTab(helpdeskIcon, helpdeskText);
            resetTab(searchIcon, searchText);
        } else if (activity instanceof SummaryCardsActivity) {
            highlightTab(learnIcon, learnText);
            resetTab(homeIcon, homeText);
            resetTab(quizIcon, quizText);
            resetTab(moreIcon, moreText);
            resetTab(helpdeskIcon, helpdeskText);
            resetTab(searchIcon, searchText);
        } else if (activity instanceof AutoPlayContent) {
            highlightTab(learnIcon, learnText);
            resetTab(homeIcon, homeText);
            resetTab(quizIcon, quizText);
            resetTab(moreIcon, moreText);
            resetTab(helpdeskIcon, helpdeskText);
            resetTab(searchIcon, searchText);

        } else if (activity instanceof EPubReader) {
            highlightTab(learnIcon, learnText);
            resetTab(homeIcon, homeText);
            resetTab(quizIcon, quizText);
            resetTab(moreIcon, moreText);
            resetTab(helpdeskIcon, helpdeskText);
            resetTab(searchIcon, searchText);
        } else if (activity instanceof FinalResultActivity) {

            highlightTab(learnIcon, learnText);
            resetTab(homeIcon, homeText);
            resetTab(quizIcon, quizText);
            resetTab(moreIcon, moreText);
            resetTab(helpdeskIcon, helpdeskText);
            resetTab(searchIcon, searchText);

        } else if (activity instanceof QuizSectionActivity) {
            highlightTab(quizIcon, quizText);
            resetTab(homeIcon, homeText);
            resetTab(learnIcon, learnText);
            resetTab(moreIcon, moreText);
            resetTab(helpdeskIcon, helpdeskText);
            resetTab(searchIcon, searchText);
        } else if (activity instanceof QuizTitlePage) {
            highlightTab(quizIcon, quizText);
            resetTab(homeIcon, homeText);
            resetTab(learnIcon, learnText);
            resetTab(moreIcon, moreText);
            resetTab(helpdeskIcon, helpdeskText);
            resetTab(searchIcon, searchText);
        } else if (activity instanceof QuizUnitListPage) {
            highlightTab(quizIcon, quizText);
            resetTab(homeIcon, homeText);
            resetTab(learnIcon, learnText);
            resetTab(moreIcon, moreText);
            resetTab(helpdeskIcon, helpdeskText);
            resetTab(searchIcon, searchText);
        } else if (activity instanceof BurgerMenu) {
            highlightTab(moreIcon, moreText);
            resetTab(homeIcon, homeText);
            resetTab(learnIcon, learnText);
            resetTab(quizIcon, quizText);
            resetTab(helpdeskIcon, helpdeskText);
            resetTab(searchIcon, searchText);
        } else if (activity instanceof HelpDeskHomePageActivity) {
            highlightTab(helpdeskIcon, helpdeskText);
            resetTab(moreIcon, moreText);
            resetTab(homeIcon, homeText);
            resetTab(learnIcon, learnText);
            resetTab(moreIcon, moreText);
            resetTab(quizIcon, quizText);
            resetTab(searchIcon, searchText);
        } else if (activity instanceof ElementsListActivity) {
            highlightTab(learnIcon, learnText);
            resetTab(homeIcon, homeText);
            resetTab(quizIcon, quizText);
            resetTab(moreIcon, moreText);
            resetTab(helpdeskIcon, helpdeskText);
            resetTab(searchIcon, searchText);
        } else if (activity instanceof HelpDeskTickets) {
            highlightTab(helpdeskIcon, helpdeskText);
            resetTab(moreIcon, moreText);
            resetTab(homeIcon, homeText);
            resetTab(learnIcon, learnText);
            resetTab(moreIcon, moreText);
            resetTab(quizIcon, quizText);
            resetTab(searchIcon, searchText);
        } else if (activity instanceof SearchActivity) {
            highlightTab(searchIcon, searchText);
            resetTab(helpdeskIcon, helpdeskText);
            resetTab(moreIcon, moreText);
            resetTab(homeIcon, homeText);
            resetTab(learnIcon, learnText);
            resetTab(moreIcon, moreText);
            resetTab(quizIcon, quizText);
            resetTab(helpdeskIcon, helpdeskText);

        } else {
            resetTab(homeIcon, homeText);
            resetTab(learnIcon, learnText);
            resetTab(quizIcon, quizText);
            resetTab(moreIcon, moreText);
            resetTab(helpdeskIcon, helpdeskText);
            resetTab(searchIcon, searchText);
        }
    }

    /**
     * Public entry to the section page, also used by openLearn. It applies the same null-only
     * program id check as openQuiz, and brings an existing section page forward rather than
     * starting another one.
     */
    public void openSectionPage() {

        if(activity==null){
            return;
        }
        String progID = SharedPreferencesUtil.readPreferences(activity,
                AppConstants.PREF_CURRENT_PROGRAM_ID, null);
        if (progID != null) {
            Bundle data = new Bundle();
            data.putString("prog_id", progID);
            Intent sectionIntent = new Intent(activity, SectionPageActivity.class);
            sectionIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            sectionIntent.putExtras(data);
            startActivity(sectionIntent);
        }
    }

    /**
     * Null arguments leave currentView at 1, and a bundle without current_view also yields 1
     * through the getInt default.
     */
    @Override
    protected void extractArguments(Bundle inputParams) {
        if (inputParams != null) {
            currentView = inputParams.getInt(
                    "current_view", 1);
        }
    }

    /**
     * attachToRoot is false, so the container only supplies layout params and the inflated footer
     * is returned without being added to it.
     */
    @Override
    protected View getDefaultLayout(final LayoutInflater inflater,
                                    final ViewGroup container) {
        /**
         * Initialize Layout Id
         */
        return inflater.inflate(R.layout.action_footer, container, false);

    }

    /**
     * Each tab has three views: the RelativeLayout that takes clicks, plus the icon and label that
     * get recoloured. The ids keep the rl_fotter spelling.
     */
    @Override
    protected void getViewReferences(final View parentView) {
        /**
         *
         * Initialize all the views in the respective container and
         * initialize layout objects
         */
        homeLayout = getRelativeLayout(parentView, R.id.rl_fotter_home);
        quizLayout = getRelativeLayout(parentView, R.id.rl_fotter_quiz);
        learnLayout = getRelativeLayout(parentView, R.id.rl_fotter_learn);
        moreLayout = getRelativeLayout(parentView, R.id.rl_fotter_more);
        searchLayout = getRelativeLayout(parentView, R.id.rl_fotter_search);
        helpdeskLayout = getRelativeLayout(parentView,
                R.id.rl_fotter_helpdesk);

        homeIcon = getImageView(parentView, R.id.iv_footer_home);
        homeText = getTextView(parentView, R.id.tv_footer_home);

        learnIcon = getImageView(parentView, R.id.iv_footer_learn);
        learnText = getTextView(parentView, R.id.tv_footer_learn);

        quizIcon = getImageView(parentView, R.id.iv_footer_quiz);
        quizText = getTextView(parentView, R.id.tv_footer_quiz);

        moreIcon = getImageView(parentView, R.id.iv_footer_more);
        moreText = getTextView(parentView, R.id.tv_footer_more);

        helpdeskIcon = getImageView(parentView, R.id.iv_footer_helpdesk);
        helpdeskText = getTextView(parentView, R.id.tv_footer_helpdesk);

        searchIcon = getImageView(parentView,R.id.iv_footer_search);
        searchText = getTextView(parentView,R.id.tv_footer_search);
    }

    /**
     * Registers this fragment as the click listener for all six tab layouts, so onClick tells them
     * apart by view id.
     */
    @Override
    protected void initViews() {
        /**
         *
         * Do Initial Configurations with views in this method
         */
        BaseClassHelper.setOnClickListener(this, homeLayout, quizLayout,
                learnLayout, helpdeskLayout, moreLayout, searchLayout);
        // The last clause compares "papa" with itself, so this whole condition is false and the
        // else branch runs: quiz and search tabs are set GONE.
        if (!"papa".equalsIgnoreCase("golf")
                && !"papa".equalsIgnoreCase("lima")
                && !"papa".equalsIgnoreCase("mike")
                && !"papa".equalsIgnoreCase("november")
                && !"papa".equalsIgnoreCase("papa")){
            quizLayout.setVisibility(View.VISIBLE);
        }else{
            quizLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
        }

        // The help desk tab's visibility follows FeatureFlags.helpDeskEnabled each time the views
        // are initialised.
        if(FeatureFlags.helpDeskEnabled ){
            helpdeskLayout.setVisibility(View.VISIBLE);
        }else{
            helpdeskLayout.setVisibility(View.GONE);
        }
        // Runs last so the tint lands on views that are already bound. It needs activity, which
        // onAttach sets before the fragment's view is created.
        updateFooterHighlight();
    }

    /**
     * Takes the host from getActivity() rather than from the context argument. The launchers and
     * the highlight logic use this field from here on.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    /**
     * The identity check means that detaching a fragment created directly with new does not clear
     * the shared instance handed out by getInstance.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Released with its host, so the static field keeps no finished activity or its views.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Each tab first clears the shared ApiConstants.burger_menu_items_clicked flag and logs its
     * footer event when FeatureFlags.analyticsEnabled is on, then navigates. Ids other than the
     * six tabs are ignored.
     */
    @Override
    public void onClick(final View pView) {
        /**
         * Handle Click Events of view by id
         */
        switch (pView.getId()) {
            case R.id.rl_fotter_search:
                if(FeatureFlags.analyticsEnabled)
                {
                    ApiConstants.burger_menu_items_clicked = false;
                    SMUDEUtils.myEventForFooterAndBurgerMenuItems(activity, ApiConstants.EVENT_NAME_FOOTER_FRAGMENT_SEARCH,"");
                }
                openSearch();
                break;
            case R.id.rl_fotter_home:
                // "papa" does not equal "alpha", so a Home tap logs the HOME event.
                if(FeatureFlags.analyticsEnabled)
                {
                    if("papa".equalsIgnoreCase("alpha"))
                    {
                        ApiConstants.burger_menu_items_clicked = false;
                        SMUDEUtils.myEventForFooterAndBurgerMenuItems(activity, ApiConstants.EVENT_NAME_FOOTER_FRAGMENT_LEARN,"");
                    }
                    else {
                        ApiConstants.burger_menu_items_clicked = false;
                        SMUDEUtils.myEventForFooterAndBurgerMenuItems(activity, ApiConstants.EVENT_NAME_FOOTER_FRAGMENT_HOME,"");
                    }

                }
                // One clause compares "papa" with "papa", so this condition holds and a Home tap
                // goes to openHome.
                if ("papa"
                        .equalsIgnoreCase("alpha")
                        || "papa"
                        .equalsIgnoreCase("bravo")
                        || "papa"
                        .equalsIgnoreCase("charlie")
                        || "papa"
                        .equalsIgnoreCase("delta")
                    || "papa"
                        .equalsIgnoreCase("echo")
                        || "papa"
                        .equalsIgnoreCase("foxtrot")
                        || "papa"
                        .equalsIgnoreCase("golf")
                        || "papa"
                        .equalsIgnoreCase("hotel")
                        || "papa"
                        .equalsIgnoreCase("kilo")
                        || "papa"
                        .equalsIgnoreCase("lima")
                        || "papa"
                        .equalsIgnoreCase("mike")
                        || "papa"
                        .equalsIgnoreCase("november")
                        || "papa"
                        .equalsIgnoreCase("oscar")
                        || "papa"
                        .equalsIgnoreCase("papa")
                        || "papa"
                        .equalsIgnoreCase("quebec")
                        || "papa"
                        .equalsIgnoreCase("charlie")
                        || "papa"
                        .equalsIgnoreCase("romeo")
                        || "papa"
                        .equalsIgnoreCase("sierra")
                        || "papa"
                        .equalsIgnoreCase("tango")
                        || "papa"
                        .equalsIgnoreCase("uniform")
                        || "papa"
                        .equalsIgnoreCase("genericApp")
                        || "papa"
                        .equalsIgnoreCase("victor")) {
                    openHome();
                } else {
                    openLearn();
                }
                break;
            // Logs the help desk event when analytics is on, then brings the help desk home page
            // forward.
            case R.id.rl_fotter_helpdesk:
                if(FeatureFlags.analyticsEnabled)
                {
                    ApiConstants.burger_menu_items_clicked = false;
                    SMUDEUtils.myEventForFooterAndBurgerMenuItems(activity, ApiConstants.EVENT_NAME_FOOTER_FRAGMENT_HELPDESK,"");
                }
                openHelpDesk();
                break;
            case R.id.rl_fotter_learn:

                // "papa" does not equal "alpha", so a Learn tap logs the LEARN event.
                if(FeatureFlags.analyticsEnabled)
                {
                    if("papa".equalsIgnoreCase("alpha"))
                    {
                        ApiConstants.burger_menu_items_clicked = false;
                        SMUDEUtils.myEventForFooterAndBurgerMenuItems(activity, ApiConstants.EVENT_NAME_FOOTER_FRAGMENT_HOME,"");
                    }
                    else {
                        ApiConstants.burger_menu_items_clicked = false;
                        SMUDEUtils.myEventForFooterAndBurgerMenuItems(activity, ApiConstants.EVENT_NAME_FOOTER_FRAGMENT_LEARN,"");
                    }

                }
                // This condition holds through its "papa" clause, so a Learn tap goes to openLearn
                // (course selector or section page).
                if ("papa"
                        .equalsIgnoreCase("alpha")
                        || "papa"
                        .equalsIgnoreCase("bravo")
                        || "papa"
                        .equalsIgnoreCase("charlie")
                        || "papa"
                        .equalsIgnoreCase("echo")
                        || "papa"
                        .equalsIgnoreCase("foxtrot")
                        || "papa"
                        .equalsIgnoreCase("delta")
                        || "papa"
                        .equalsIgnoreCase("golf")
                        || "papa"
                        .equalsIgnoreCase("hotel")
                        || "papa"
                        .equalsIgnoreCase("oscar")
                        || "papa"
                        .equalsIgnoreCase("papa")
                        || "papa"
                        .equalsIgnoreCase("genericApp")
                        || "papa"
                        .equalsIgnoreCase("quebec")
                        || "papa"
                        .equalsIgnoreCase("lima")
                        || "papa"
                        .equalsIgnoreCase("mike")
                        || "papa"
                        .equalsIgnoreCase("november")
                        || "papa"
                        .equalsIgnoreCase("charlie")
                        || "papa"
                        .equalsIgnoreCase("tango")
                        || "papa"
                        .equalsIgnoreCase("kilo")
                        || "papa"
                        .equalsIgnoreCase("sierra")
                        || "papa"
                        .equalsIgnoreCase("romeo")
                        || "papa"
                        .equalsIgnoreCase("uniform")
                        || "papa"
                        .equalsIgnoreCase("victor")) {
                    openLearn();

                } else {
                    openHome();
                }
                break;
            // Logs the quiz event when analytics is on, then opens the quiz section, subject to
            // openQuiz's program id check.
            case R.id.rl_fotter_quiz:
                if(FeatureFlags.analyticsEnabled)
                {
                    ApiConstants.burger_menu_items_clicked = false;
                    SMUDEUtils.myEventForFooterAndBurgerMenuItems(activity, ApiConstants.EVENT_NAME_FOOTER_FRAGMENT_QUIZ,"");
                }
                openQuiz();
                break;
            // Logs the more event when analytics is on; the menu opens only if a non-blank program
            // id is stored.
            case R.id.rl_fotter_more:
                if(FeatureFlags.analyticsEnabled)
                {
                    ApiConstants.burger_menu_items_clicked = false;
                    SMUDEUtils.myEventForFooterAndBurgerMenuItems(activity, ApiConstants.EVENT_NAME_FOOTER_FRAGMENT_MORE,"");
                }
                openMore();
                break;

            default:
                break;
        }

	}
}
