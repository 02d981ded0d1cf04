/*
 * Inflates one of five FAQ layouts and wraps it in a binding object chosen by the kind set at
 * construction: 0 gives FaqBinding, 1 FaqBindingB, 2 FaqBindingC, 3 FaqBindingD and any other
 * value FaqBindingE. Each branch inflates its layout detached from any parent, then looks up every
 * required id in a fixed order with AppUtils.findViewByIdRecursive, storing each id in missingId
 * just before its lookup. The first lookup that returns null falls through the nested ifs to a
 * NullPointerException naming that id. The included layout_circles view is wrapped by
 * ComponentContainer.bind and passed on as a nested binding.
 */
package app.setting.callbacks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import components.ComponentContainer;
import databinding.FaqBinding;
import databinding.FaqBindingB;
import databinding.FaqBindingC;
import databinding.FaqBindingD;
import databinding.FaqBindingE;
import functions.ClickCallback;
import app.util2.AppUtils;
import lanrilor.soundspeaker.louder.R;
import lanrilor.soundspeaker.louder.setting.FaqActivity;

/**
 * Implements ClickCallback so the binding factory can be passed around as a no-argument callback;
 * each invoke call inflates a new view tree.
 */
public final class FaqBindingSupplier implements ClickCallback {

    /**
     * Selects the layout: 0, 1, 2 and 3 pick faq, faq_b, faq_c and faq_d, and every other int,
     * including negatives, picks faq_e.
     */
    public final int kind;
    /**
     * Provides the LayoutInflater, so it must be able to inflate at the moment invoke runs.
     */
    public final FaqActivity activity;

    public FaqBindingSupplier(FaqActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Returns Object so one callback type can serve all five binding classes; callers must cast to
     * the class that matches kind. For example, kind 2 yields FaqBindingC, and casting that result
     * to FaqBinding throws ClassCastException.
     */
    @Override
    public final Object invoke() {
        FaqActivity faqActivity = this.activity;
        switch (this.kind) {
            case 0: {
                int defaultFlag = FaqActivity.DEFAULT_FLAG;
                // With a null parent and attachToRoot false, inflate returns the layout's own root
                // view, unattached and without parent layout params; attaching it is left to the
                // caller.
                View root = faqActivity.getLayoutInflater().inflate(R.layout.faq, (ViewGroup) null, false);
                // missingId always holds the id of the lookup in progress, so the first lookup to
                // fail leaves its id here for the exception message.
                int missingId = R.id.circle_image_a;
                // Untyped lookups like this one accept any View subclass. The typed lookups below
                // cast before the null test, so a view of the wrong class throws
                // ClassCastException instead of reaching the NullPointerException at the end.
                View circleImageA = AppUtils.findViewByIdRecursive(R.id.circle_image_a, root);
                // Each success nests one level deeper and each failure falls straight out of every
                // enclosing if to the throw after the chain, so the order of lookups decides which
                // id is reported when several are absent.
                if (circleImageA != null) {
                    missingId = R.id.circle_image_b;
                    View circleImageB = AppUtils.findViewByIdRecursive(R.id.circle_image_b, root);
                    if (circleImageB != null) {
                        missingId = R.id.circle_image_c;
                        View circleImageC = AppUtils.findViewByIdRecursive(R.id.circle_image_c, root);
                        if (circleImageC != null) {
                            missingId = R.id.circle_image_d;
                            View circleImageD = AppUtils.findViewByIdRecursive(R.id.circle_image_d, root);
                            if (circleImageD != null) {
                                missingId = R.id.container_main;
                                // container_main is only checked for presence and never reaches
                                // the binding, but a layout without it still makes this branch
                                // throw.
                                if (((ConstraintLayout) AppUtils.findViewByIdRecursive(R.id.container_main, root)) != null) {
                                    missingId = R.id.content_a;
                                    ConstraintLayout contentA = (ConstraintLayout) AppUtils.findViewByIdRecursive(R.id.content_a, root);
                                    if (contentA != null) {
                                        missingId = R.id.container_a;
                                        FrameLayout containerA = (FrameLayout) AppUtils.findViewByIdRecursive(R.id.container_a, root);
                                        if (containerA != null) {
                                            missingId = R.id.container_b;
                                            FrameLayout containerB = (FrameLayout) AppUtils.findViewByIdRecursive(R.id.container_b, root);
                                            if (containerB != null) {
                                                missingId = R.id.container_c;
                                                FrameLayout containerC = (FrameLayout) AppUtils.findViewByIdRecursive(R.id.container_c, root);
                                                if (containerC != null) {
                                                    missingId = R.id.container_d;
                                                    FrameLayout containerD = (FrameLayout) AppUtils.findViewByIdRecursive(R.id.container_d, root);
                                                    if (containerD != null) {
                                                        missingId = R.id.group_a_paid;
                                                        Group groupAPaid = (Group) AppUtils.findViewByIdRecursive(R.id.group_a_paid, root);
                                                        if (groupAPaid != null) {
                                                            missingId = R.id.group_b_paid;
                                                            Group groupBPaid = (Group) AppUtils.findViewByIdRecursive(R.id.group_b_paid, root);
                                                            if (groupBPaid != null) {
                                                                // Banners a to f are kept for the binding; the last
                                                                // banner, g, is checked further down but not kept.
                                                                missingId = R.id.ic_faq_banner_a;
                                                                AppCompatImageView icFaqBannerA = (AppCompatImageView) AppUtils.findViewByIdRecursive(R.id.ic_faq_banner_a, root);
                                                                if (icFaqBannerA != null) {
                                                                    missingId = R.id.ic_faq_banner_b;
                                                                    AppCompatImageView icFaqBannerB = (AppCompatImageView) AppUtils.findViewByIdRecursive(R.id.ic_faq_banner_b, root);
                                                                    if (icFaqBannerB != null) {
                                                                        missingId = R.id.ic_faq_banner_c;
                                                                        AppCompatImageView icFaqBannerC = (AppCompatImageView) AppUtils.findViewByIdRecursive(R.id.ic_faq_banner_c, root);
                                                                        if (icFaqBannerC != null) {
                                                                            missingId = R.id.ic_faq_banner_d;
                                                                            AppCompatImageView icFaqBannerD = (AppCompatImageView) AppUtils.findViewByIdRecursive(R.id.ic_faq_banner_d, root);
                                                                            if (icFaqBannerD != null) {
                                                                                missingId = R.id.ic_faq_banner_e;
                                                                                AppCompatImageView icFaqBannerE = (AppCompatImageView) AppUtils.findViewByIdRecursive(R.id.ic_faq_banner_e, root);
                                                                                if (icFaqBannerE != null) {
                                                                                    missingId = R.id.ic_faq_banner_f;
                                                                                    AppCompatImageView icFaqBannerF = (AppCompatImageView) AppUtils.findViewByIdRecursive(R.id.ic_faq_banner_f, root);
                                                                                    if (icFaqBannerF != null) {
                                                                                        missingId = R.id.ic_faq_banner_g;
                                                                                        // ic_faq_banner_g, like tv_faq_title_b to
                                                                                        // tv_faq_title_d below, is required but discarded;
                                                                                        // its lookup only rejects a layout that lacks it.
                                                                                        if (((AppCompatImageView) AppUtils.findViewByIdRecursive(R.id.ic_faq_banner_g, root)) != null) {
                                                                                            missingId = R.id.layout_content_b;
                                                                                            LinearLayout layoutContentB = (LinearLayout) AppUtils.findViewByIdRecursive(R.id.layout_content_b, root);
                                                                                            if (layoutContentB != null) {
                                                                                                missingId = R.id.main;
                                                                                                // The view with id main is the one cast to
                                                                                                // ScrollView; moving that id onto a view of another
                                                                                                // class fails here with ClassCastException.
                                                                                                ScrollView scrollView = (ScrollView) AppUtils.findViewByIdRecursive(R.id.main, root);
                                                                                                if (scrollView != null) {
                                                                                                    missingId = R.id.main_container;
                                                                                                    FrameLayout mainContainer = (FrameLayout) AppUtils.findViewByIdRecursive(R.id.main_container, root);
                                                                                                    if (mainContainer != null) {
                                                                                                        // The four subtitles are all kept, unlike the titles
                                                                                                        // after them, of which only the first is kept.
                                                                                                        missingId = R.id.tv_faq_sub_title_a;
                                                                                                        AppCompatTextView tvFaqSubTitleA = (AppCompatTextView) AppUtils.findViewByIdRecursive(R.id.tv_faq_sub_title_a, root);
                                                                                                        if (tvFaqSubTitleA != null) {
                                                                                                            missingId = R.id.tv_faq_sub_title_b;
                                                                                                            AppCompatTextView tvFaqSubTitleB = (AppCompatTextView) AppUtils.findViewByIdRecursive(R.id.tv_faq_sub_title_b, root);
                                                                                                            if (tvFaqSubTitleB != null) {
                                                                                                                missingId = R.id.tv_faq_sub_title_c;
                                                                                                                AppCompatTextView tvFaqSubTitleC = (AppCompatTextView) AppUtils.findViewByIdRecursive(R.id.tv_faq_sub_title_c, root);
                                                                                                                if (tvFaqSubTitleC != null) {
                                                                                                                    missingId = R.id.tv_faq_sub_title_d;
                                                                                                                    AppCompatTextView tvFaqSubTitleD = (AppCompatTextView) AppUtils.findViewByIdRecursive(R.id.tv_faq_sub_title_d, root);
                                                                                                                    if (tvFaqSubTitleD != null) {
                                                                                                                        missingId = R.id.tv_faq_title_a;
                                                                                                                        AppCompatTextView tvFaqTitleA = (AppCompatTextView) AppUtils.findViewByIdRecursive(R.id.tv_faq_title_a, root);
                                                                                                                        if (tvFaqTitleA != null) {
                                                                                                                            missingId = R.id.tv_faq_title_b;
                                                                                                                            // The remaining three titles are checked and
                                                                                                                            // dropped, so tvFaqTitleA is the only title that
                                                                                                                            // reaches the binding.
                                                                                                                            if (((AppCompatTextView) AppUtils.findViewByIdRecursive(R.id.tv_faq_title_b, root)) != null) {
                                                                                                                                missingId = R.id.tv_faq_title_c;
                                                                                                                                if (((AppCompatTextView) AppUtils.findViewByIdRecursive(R.id.tv_faq_title_c, root)) != null) {
                                                                                                                                    missingId = R.id.tv_faq_title_d;
                                                                                                                                    if (((AppCompatTextView) AppUtils.findViewByIdRecursive(R.id.tv_faq_title_d, root)) != null) {
                                                                                                                                        // Only three v_circle views are looked up here,
                                                                                                                                        // while four circle_image views were looked up at
                                                                                                                                        // the top; both counts are passed to the binding as
                                                                                                                                        // found.
                                                                                                                                        missingId = R.id.v_circle_a;
                                                                                                                                        View vCircleA = AppUtils.findViewByIdRecursive(R.id.v_circle_a, root);
                                                                                                                                        if (vCircleA != null) {
                                                                                                                                            missingId = R.id.v_circle_b;
                                                                                                                                            View vCircleB = AppUtils.findViewByIdRecursive(R.id.v_circle_b, root);
                                                                                                                                            if (vCircleB != null) {
                                                                                                                                                missingId = R.id.v_circle_c;
                                                                                                                                                View vCircleC = AppUtils.findViewByIdRecursive(R.id.v_circle_c, root);
                                                                                                                                                if (vCircleC != null) {
                                                                                                                                                    // vip_image is the last of 34 lookups in this
                                                                                                                                                    // branch; reaching its non-null block means every
                                                                                                                                                    // one succeeded.
                                                                                                                                                    missingId = R.id.vip_image;
                                                                                                                                                    AppCompatImageView vipImage = (AppCompatImageView) AppUtils.findViewByIdRecursive(R.id.vip_image, root);
                                                                                                                                                    if (vipImage != null) {
                                                                                                                                                        // The root is cast to ConstraintLayout, so the faq
                                                                                                                                                        // layout's top-level element must be one. The 30
                                                                                                                                                        // arguments are the root and 29 of the 34 views
                                                                                                                                                        // found, with the 5 presence-only checks left out.
                                                                                                                                                        // They must follow FaqBinding's constructor order
                                                                                                                                                        // exactly: many share a type, so a swap would still
                                                                                                                                                        // compile.
                                                                                                                                                        return new FaqBinding((ConstraintLayout) root, circleImageA, circleImageB, circleImageC, circleImageD, contentA, containerA, containerB, containerC, containerD, groupAPaid, groupBPaid, icFaqBannerA, icFaqBannerB, icFaqBannerC, icFaqBannerD, icFaqBannerE, icFaqBannerF, layoutContentB, scrollView, mainContainer, tvFaqSubTitleA, tvFaqSubTitleB, tvFaqSubTitleC, tvFaqSubTitleD, tvFaqTitleA, vCircleA, vCircleB, vCircleC, vipImage);
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only after some lookup returned null, and missingId names that lookup.
                // For example, if container_b is absent, the chain stops after container_a and the
                // message ends with container_b's resource name, in the package:type/entry form
                // that getResourceName returns.
                throw new NullPointerException(com.bumptech.glide.c_2.i("", "").concat(root.getResources().getResourceName(missingId)));
            }
            // faq_b keeps the circles binding, two underline rows and the detail text; v_line_b is
            // required but not kept.
            case 1: {
                int defaultFlag = FaqActivity.DEFAULT_FLAG;
                View root = faqActivity.getLayoutInflater().inflate(R.layout.faq_b, (ViewGroup) null, false);
                // Not assigned here: every path that reaches the throw assigns it first, which
                // Java's definite-assignment rule requires for this to compile.
                int missingId;
                // layout_circles is looked up before missingId is set, so the else branch below is
                // what records it for the message.
                View layoutCircles = AppUtils.findViewByIdRecursive(R.id.layout_circles, root);
                if (layoutCircles != null) {
                    // Wraps the included circles layout in its own binding object, which the outer
                    // binding holds as a single component.
                    ComponentContainer circles = ComponentContainer.bind(layoutCircles);
                    // Set only after layout_circles was found, so from here on each assignment
                    // again comes just before its lookup.
                    missingId = R.id.under_line_a;
                    LinearLayout underLineA = (LinearLayout) AppUtils.findViewByIdRecursive(R.id.under_line_a, root);
                    if (underLineA != null) {
                        missingId = R.id.under_line_b;
                        LinearLayout underLineB = (LinearLayout) AppUtils.findViewByIdRecursive(R.id.under_line_b, root);
                        if (underLineB != null) {
                            missingId = R.id.v_line_b;
                            // v_line_b is looked up as a text view, not a layout; a view of any
                            // other class there throws ClassCastException.
                            if (((AppCompatTextView) AppUtils.findViewByIdRecursive(R.id.v_line_b, root)) != null) {
                                missingId = R.id.tv_faq_detail;
                                AppCompatTextView tvFaqDetail = (AppCompatTextView) AppUtils.findViewByIdRecursive(R.id.tv_faq_detail, root);
                                if (tvFaqDetail != null) {
                                    // The root cast requires faq_b's top-level element to be a
                                    // ConstraintLayout.
                                    return new FaqBindingB((ConstraintLayout) root, circles, underLineA, underLineB, tvFaqDetail);
                                }
                            }
                        }
                    }
                } else {
                    // This is the only path on which layout_circles is reported as the missing id
                    // in this branch.
                    missingId = R.id.layout_circles;
                }
                // Same failure path as in the faq branch: missingId names the first lookup that
                // returned null.
                throw new NullPointerException(com.bumptech.glide.c_2.i("", "").concat(root.getResources().getResourceName(missingId)));
            }
            // faq_c keeps two of its three parent images, the circles binding, two content rows,
            // one title, two top lines and the detail text. iv_parents_a, parents_title_b,
            // parents_title_c and top_line_d must exist but are dropped.
            case 2: {
                int defaultFlag = FaqActivity.DEFAULT_FLAG;
                View root = faqActivity.getLayoutInflater().inflate(R.layout.faq_c, (ViewGroup) null, false);
                int missingId = R.id.iv_parents_a;
                // iv_parents_a is only checked; ivParentsB and ivParentsC are the images passed
                // on.
                if (((AppCompatImageView) AppUtils.findViewByIdRecursive(R.id.iv_parents_a, root)) != null) {
                    missingId = R.id.iv_parents_b;
                    AppCompatImageView ivParentsB = (AppCompatImageView) AppUtils.findViewByIdRecursive(R.id.iv_parents_b, root);
                    if (ivParentsB != null) {
                        missingId = R.id.iv_parents_c;
                        AppCompatImageView ivParentsC = (AppCompatImageView) AppUtils.findViewByIdRecursive(R.id.iv_parents_c, root);
                        if (ivParentsC != null) {
                            // As in faq_b, layout_circles is looked up without updating missingId
                            // first. Without the else assignment below, a missing layout_circles
                            // would be reported as iv_parents_c, the id stored just before.
                            View layoutCircles = AppUtils.findViewByIdRecursive(R.id.layout_circles, root);
                            if (layoutCircles != null) {
                                ComponentContainer circles = ComponentContainer.bind(layoutCircles);
                                // There is no parents_content_a lookup; the content rows checked
                                // start at b.
                                missingId = R.id.parents_content_b;
                                LinearLayout parentsContentB = (LinearLayout) AppUtils.findViewByIdRecursive(R.id.parents_content_b, root);
                                if (parentsContentB != null) {
                                    missingId = R.id.parents_content_c;
                                    LinearLayout parentsContentC = (LinearLayout) AppUtils.findViewByIdRecursive(R.id.parents_content_c, root);
                                    if (parentsContentC != null) {
                                        missingId = R.id.parents_title_a;
                                        AppCompatTextView parentsTitleA = (AppCompatTextView) AppUtils.findViewByIdRecursive(R.id.parents_title_a, root);
                                        if (parentsTitleA != null) {
                                            missingId = R.id.parents_title_b;
                                            if (((AppCompatTextView) AppUtils.findViewByIdRecursive(R.id.parents_title_b, root)) != null) {
                                                missingId = R.id.parents_title_c;
                                                if (((AppCompatTextView) AppUtils.findViewByIdRecursive(R.id.parents_title_c, root)) != null) {
                                                    // The top lines checked start at b; top_line_b and
                                                    // top_line_c are kept and top_line_d is checked
                                                    // further down.
                                                    missingId = R.id.top_line_b;
                                                    AppCompatTextView topLineB = (AppCompatTextView) AppUtils.findViewByIdRecursive(R.id.top_line_b, root);
                                                    if (topLineB != null) {
                                                        missingId = R.id.top_line_c;
                                                        AppCompatTextView topLineC = (AppCompatTextView) AppUtils.findViewByIdRecursive(R.id.top_line_c, root);
                                                        if (topLineC != null) {
                                                            missingId = R.id.top_line_d;
                                                            if (((AppCompatTextView) AppUtils.findViewByIdRecursive(R.id.top_line_d, root)) != null) {
                                                                missingId = R.id.tv_faq_detail;
                                                                AppCompatTextView tvFaqDetail = (AppCompatTextView) AppUtils.findViewByIdRecursive(R.id.tv_faq_detail, root);
                                                                if (tvFaqDetail != null) {
                                                                    // Ten arguments in constructor order: the root,
                                                                    // ivParentsB, ivParentsC, the circles binding, two
                                                                    // content rows, parentsTitleA, two top lines and
                                                                    // tvFaqDetail.
                                                                    return new FaqBindingC((ConstraintLayout) root, ivParentsB, ivParentsC, circles, parentsContentB, parentsContentC, parentsTitleA, topLineB, topLineC, tvFaqDetail);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // This is the only path on which layout_circles is reported as the
                                // missing id in this branch.
                                missingId = R.id.layout_circles;
                            }
                        }
                    }
                }
                // Same failure path as in the other branches.
                throw new NullPointerException(com.bumptech.glide.c_2.i("", "").concat(root.getResources().getResourceName(missingId)));
            }
            // faq_d keeps only the circles binding and btn_show_later; v_content, v_title and
            // v_top_line must exist but are dropped.
            case 3: {
                int defaultFlag = FaqActivity.DEFAULT_FLAG;
                View root = faqActivity.getLayoutInflater().inflate(R.layout.faq_d, (ViewGroup) null, false);
                // Unlike faq_b and faq_c, missingId is set before the layout_circles lookup, so no
                // else branch is needed to report it.
                int missingId = R.id.layout_circles;
                View layoutCircles = AppUtils.findViewByIdRecursive(R.id.layout_circles, root);
                if (layoutCircles != null) {
                    ComponentContainer circles = ComponentContainer.bind(layoutCircles);
                    missingId = R.id.btn_show_later;
                    AppCompatTextView btnShowLater = (AppCompatTextView) AppUtils.findViewByIdRecursive(R.id.btn_show_later, root);
                    if (btnShowLater != null) {
                        missingId = R.id.v_content;
                        // The three v_ ids are presence checks only and are each cast to
                        // AppCompatTextView.
                        if (((AppCompatTextView) AppUtils.findViewByIdRecursive(R.id.v_content, root)) != null) {
                            missingId = R.id.v_title;
                            if (((AppCompatTextView) AppUtils.findViewByIdRecursive(R.id.v_title, root)) != null) {
                                missingId = R.id.v_top_line;
                                if (((AppCompatTextView) AppUtils.findViewByIdRecursive(R.id.v_top_line, root)) != null) {
                                    // Three arguments: the ConstraintLayout root, the circles
                                    // binding and the button.
                                    return new FaqBindingD((ConstraintLayout) root, circles, btnShowLater);
                                }
                            }
                        }
                    }
                }
                // Same failure path as in the other branches.
                throw new NullPointerException(com.bumptech.glide.c_2.i("", "").concat(root.getResources().getResourceName(missingId)));
            }
            // Any kind other than 0 to 3, including negatives, builds faq_e.
            default: {
                int defaultFlag = FaqActivity.DEFAULT_FLAG;
                View root = faqActivity.getLayoutInflater().inflate(R.layout.faq_e, (ViewGroup) null, false);
                // Set before the lookup, as in faq_d, so a missing layout_circles is reported
                // correctly without an else branch.
                int missingId = R.id.layout_circles;
                View layoutCircles = AppUtils.findViewByIdRecursive(R.id.layout_circles, root);
                if (layoutCircles != null) {
                    ComponentContainer circles = ComponentContainer.bind(layoutCircles);
                    // Only feedbackTitle and the circles binding are kept. btn_show_later,
                    // iv_hint_a, v_content, iv_hint_b and tv_faq_detail are presence checks, and
                    // their order decides which id is reported when several are absent.
                    missingId = R.id.feedback_title;
                    AppCompatTextView feedbackTitle = (AppCompatTextView) AppUtils.findViewByIdRecursive(R.id.feedback_title, root);
                    if (feedbackTitle != null) {
                        missingId = R.id.btn_show_later;
                        // btn_show_later is required here as in faq_d, but this branch does not
                        // keep it.
                        if (((AppCompatTextView) AppUtils.findViewByIdRecursive(R.id.btn_show_later, root)) != null) {
                            missingId = R.id.iv_hint_a;
                            if (((AppCompatImageView) AppUtils.findViewByIdRecursive(R.id.iv_hint_a, root)) != null) {
                                missingId = R.id.v_content;
                                if (((AppCompatTextView) AppUtils.findViewByIdRecursive(R.id.v_content, root)) != null) {
                                    missingId = R.id.iv_hint_b;
                                    if (((AppCompatImageView) AppUtils.findViewByIdRecursive(R.id.iv_hint_b, root)) != null) {
                                        missingId = R.id.tv_faq_detail;
                                        if (((AppCompatTextView) AppUtils.findViewByIdRecursive(R.id.tv_faq_detail, root)) != null) {
                                            // Three arguments: the ConstraintLayout root, the
                                            // circles binding and the title view.
                                            return new FaqBindingE((ConstraintLayout) root, circles, feedbackTitle);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Same failure path as in the other branches: the message ends with the resource
                // name of the first id not found.
                throw new NullPointerException(com.bumptech.glide.c_2.i("", "").concat(root.getResources().getResourceName(missingId)));
            }
        }
    }
}
