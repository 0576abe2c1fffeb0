/*
 * Web admin script. Every change is sent to the servlet of its page as a form POST with a
 * requesttype and its values; the servlet keeps it in memory until Apply saves all and restarts
 * the app.
 */

function page() {
    return window.location.pathname;
}

function send(path, data) {
    return $.post(path, data).fail(function (xhr) {
        alert(xhr.status + ' ' + xhr.statusText);
    });
}

function sendAndReload(path, data) {
    return send(path, data).done(function () {
        window.location.reload();
    });
}

// Keeps a click from reaching Bootstrap's own collapse handling once a handler did the work.
function stopEvent() {
    if (window.event) {
        window.event.stopPropagation();
    }
}

function radioValue(name) {
    return $('input[name="' + name + '"]:checked').val();
}

// A text that must not be empty: shows the field's error and answers false when it is.
function required(input, error) {
    var value = $.trim($(input).val());
    $(error).text(value === '' ? ($(input).attr('placeholder') || '*') : '');
    return value !== '';
}

/* ---- Time selects: minutes and seconds side by side; less than five seconds is refused. ---- */

var timeRequests = {
    advertisementdisplayminutes: 'prefadvertisementm', advertisementdisplayseconds: 'prefadvertisements',
    advertisementdurationminutes: 'getprefaddurationm', advertisementdurationseconds: 'getprefaddurations',
    switchscreenidleminutes: 'prefswitchscreenidlm', switchscreenidleseconds: 'prefswitchscreenidls',
    switchscreenminutes: 'prefswitchscreenm', switchscreenseconds: 'prefswitchscreens'
};

function validateTime(select) {
    var pair = $(select).parent().find('select');
    var minutes = pair.filter('[name=minutes]'), seconds = pair.filter('[name=seconds]');
    if (minutes.length && seconds.length && parseInt(minutes.val(), 10) === 0 && parseInt(seconds.val(), 10) < 5) {
        seconds.val('5');
    }
    pair.each(function () {
        if (timeRequests[this.id]) {
            send(page(), {requesttype: timeRequests[this.id], selectedvalue: this.value});
        }
    });
}

function dropDownMinuteValidation(select) {
    validateTime(select);
}

function dropDownSecondValidation(select) {
    validateTime(select);
}

/* ---- Checkbox lists: places, activities, expositions, zones. ---- */

var listTargets = {
    bookingplaceids: '/Booking', bookingactivityids: '/Booking', exhibitionids: '/Exhibition', zonesummaryids: '/ZoneSummary'
};

function listBoxes() {
    return $('#zoneTable input[type=checkbox]');
}

function markAllBox(group) {
    var all = document.getElementById(group), boxes = listBoxes();
    if (all) {
        all.checked = boxes.length > 0 && boxes.filter(':checked').length === boxes.length;
    }
}

function saveList(group) {
    var ids = listBoxes().filter(':checked').map(function () {
        return this.id;
    }).get();
    markAllBox(group);
    send(listTargets[group], {requesttype: group, selectedvalue: JSON.stringify(ids)});
}

function checkCheckbox(id, group) {
    saveList(group);
}

function checkList(id, group) {
    var box = document.getElementById(id);
    box.checked = !box.checked;
    saveList(group);
}

function checkCheckboxAll(group) {
    listBoxes().prop('checked', document.getElementById(group).checked);
    saveList(group);
}

function searchZone() {
    var text = $('#searchZone').val().toLowerCase();
    $('#zoneTable tr').each(function () {
        $(this).toggle($(this).text().toLowerCase().indexOf(text) >= 0);
    });
}

/* ---- Visitor zones: one zone (radio) with its readers (checkboxes). ---- */

function readerRows(code) {
    return $('#zoneTable tr.collapse').filter(function () {
        return this.id === 'collapse-' + code;
    });
}

function checkRadio(code) {
    stopEvent();
    document.getElementById(code).checked = true;
    $('#zoneTable td.expanded').removeClass('expanded').addClass('collapsed');
    $(document.getElementById('td-' + code)).removeClass('collapsed').addClass('expanded');
    $('#zoneTable tr.collapse').removeClass('in');
    readerRows(code).addClass('in');
    send('/Visitor', {requesttype: 'visitorzoneids', selectedvalue: JSON.stringify([code])});
}

function readerChanged(readerId, code) {
    var event = window.event, box = document.getElementById(code + '--' + readerId);
    stopEvent();
    if (!event || event.target !== box) {
        box.checked = !box.checked;
    }
    var ids = $('#zoneTable input[name=reader]').filter(function () {
        return this.className === 'checkbox-' + code && this.checked;
    }).map(function () {
        return this.id.substring(code.length + 2);
    }).get();
    send('/Visitor', {requesttype: 'readerids', selectedvalue: JSON.stringify(ids)});
}

function searchVisitorZone(defaultCode) {
    var text = $('#searchZone').val().toLowerCase();
    $('#zoneTable tr.parent').each(function () {
        var shown = $(this).text().toLowerCase().indexOf(text) >= 0;
        $(this).toggle(shown);
        readerRows(this.id.substring(3)).css('display', shown ? '' : 'none');
    });
}

/* ---- Visitor display options: default or custom fields, at least one field each. ---- */

function showDisplayOption(isDefault) {
    $('#default-data').addClass('collapse').toggleClass('in', isDefault);
    $('#custom-data').removeClass('expand').addClass('collapse').toggleClass('in', !isDefault);
}

function visitordefaultdata(radio) {
    stopEvent();
    showDisplayOption(true);
    send('/Visitor', {requesttype: 'visitordefaultdata', selectedvalue: radio.checked});
}

function visitorcustomdata(radio) {
    stopEvent();
    showDisplayOption(false);
    send('/Visitor', {requesttype: 'visitorcustomdata', selectedvalue: radio.checked});
}

function atLeastOneChecked(box, group) {
    if (!box.checked && $(group + ' input[type=checkbox]:checked').length === 0) {
        box.checked = true;
        return;
    }
    send('/Visitor', {requesttype: box.id, selectedvalue: box.checked});
}

function atLeastOneVisitorChecked(box) {
    atLeastOneChecked(box, '#defaultVisitorData');
}

function atLeastOneCustomChecked(box) {
    atLeastOneChecked(box, '#customData');
}

/* ---- Images: read as a data URI and sent in a form field. ---- */

function readImage(input, done) {
    var file = input.files && input.files[0];
    if (file) {
        var reader = new FileReader();
        reader.onload = function () {
            done(reader.result);
        };
        reader.readAsDataURL(file);
    }
}

function deleteAddImage(index) {
    sendAndReload(page(), {requesttype: 'deleteadvertismentimage', selectedvalue: index});
}

var profileImage = null;

function showProfileImage(source) {
    $('#prefAd1Img').attr('src', source).toggleClass('display-image-block', source !== '').toggleClass('display-image', source === '');
    $('#divAd1Img').toggleClass('display-image-block', source === '').toggleClass('display-image', source !== '');
}

function deleteVisitorProfileImage() {
    profileImage = null;
    $('#prefAd5Upload').val('');
    showProfileImage('');
}

/* ---- Screen sequence: a checked screen moves up behind the other checked ones. ---- */

function maintainSequence(box) {
    var screens = [1, 2, 3].map(function (i) {
        var input = $('#prefpage' + i);
        return {on: input.prop('checked'), value: input.val(), name: $.trim($('#prefpage' + i + '_value').text()), box: input[0] === box};
    });
    var moved = screens.filter(function (s) { return s.box; })[0];
    var others = screens.filter(function (s) { return !s.box; });
    var at = box.checked ? others.filter(function (s) { return s.on; }).length : others.length;
    others.splice(at, 0, moved);
    var data = {requesttype: 'screensequence'};
    var sequence = '';
    others.forEach(function (s, i) {
        var n = i + 1;
        data['isprefpage' + n + 'enabled'] = s.on;
        data['prefpage' + n] = s.value;
        sequence += ' ' + n + ') ' + $('<span>').text(s.name).html() + '<br>';
        $('#prefpage' + n + '_value').empty().append(
            $('<input type="checkbox" onclick="maintainSequence(this)">').attr('id', 'prefpage' + n).val(s.value).prop('checked', s.on),
            document.createTextNode(s.name));
    });
    $('#selectedSequence').html(sequence);
    send(page(), data);
}

/* ---- Configuration: the connection test and the web service field. ---- */

function configValues() {
    return {
        webserviceurl: $.trim($('#webservice').val()), webshopid: $.trim($('#code').val()), webshoppassword: $('#pwd').val(),
        webshopsocketip: $.trim($('#ipaddress').val()), webshopsocketport: $.trim($('#ipport').val())
    };
}

function changedWebservice(input) {
    $(input).val($.trim($(input).val()));
    $('#spanWebserviceError').text('');
}

function pollValidation(data, tries) {
    send(page(), data).done(function (answer) {
        if (answer === '' && tries > 0) {
            setTimeout(function () {
                pollValidation(data, tries - 1);
            }, 1000);
        } else if (answer !== '' && answer !== 'false' && JSON.parse(answer).IsValid) {
            $('#spanWebserviceError').text('');
            alert(JSON.parse(answer).Message);
        } else {
            $('#spanWebserviceError').text($('#webservice').attr('placeholder'));
        }
    });
}

// The app restarts, and its server with it: the login page comes back once it listens again.
function afterRestart() {
    setTimeout(function () {
        window.location.href = '/Login?relocate=/Index';
    }, 3000);
}

/* ---- Bindings. ---- */

// Ok button -> [requesttype, radio group name]
var radioOks = {
    generalHomeScreenOk: ['homescreen', 'homescreen'], generalLanguageOk: ['language', 'language'],
    generalThemeOk: ['theme', 'theme'], generalLayoutOk: ['layout', 'layout'],
    bookingDisplayOccupancyOk: ['displayoccupancy', 'displayoccupancy'],
    visitorViewModeOk: ['viewmode', 'viewmode'], visitorNumberOfVisitorOk: ['noofvisitors', 'noofvisitors']
};

// Ok button -> [requesttype, text field, error span]
var textOks = {
    bookingScreenOk: ['bookingscreenname', '#txtBookingScreenName', '#spanScreenNameError'],
    exhibitionScreenOk: ['exhibitionscreenname', '#txtExhibitionScreenName', '#spanScreenNameError'],
    visitorScreenOk: ['visitorscreenname', '#txtVisitorScreenName', '#spanScreenNameError'],
    zoneSummaryScreenOk: ['zonesummaryscreenname', '#txtZoneSummaryScreenName', '#spanScreenNameError'],
    visitorInvalidMessageOk: ['custominvalidmessage', '#txtInvalidMessage', '#spanInvalidMsgError']
};

// Ok button -> [requesttype of the minutes, of the seconds, minutes select, seconds select]
var timeOks = {
    bookingPageCycleTimeOk: ['bookingpagecycletimem', 'bookingpagecycletimes', '#bookingpagecycletimem', '#bookingpagecycletimes'],
    exhibitionPageCycleTimeOk: ['pagecycletimem', 'pagecycletimes', '#pagecycletimem', '#pagecycletimes']
};

// Switch -> requesttype
var switches = {
    chkLockOpen: 'loginauthentication', chkLaunch: 'autolaunch', chkDeveloperMode: 'apptrace',
    chkInteractiveDisplay: 'intractivedisplay', chkShowAdvertisement: 'showadvertisement',
    chkPrefAd1Status: 'prefad1status', chkPrefAd2Status: 'prefad2status', chkPrefAd3Status: 'prefad3status',
    chkPrefAd4Status: 'prefad4status', chkShowOption: 'bookingshowoption', chkShowTicketPrice: 'exhibitionticketprice',
    chkShowPastExhibition: 'pastExhibition', chkSwitchScreen: 'switchscreen', bookingfieldimage1: 'bookingfieldimage',
    bookingfieldimage2: 'bookingfieldimage', bookingfieldimage3: 'bookingfieldimage'
};

$(function () {
    $.each(radioOks, function (id, item) {
        $('#' + id).click(function () {
            sendAndReload(page(), {requesttype: item[0], selectedvalue: radioValue(item[1])});
        });
    });
    $.each(textOks, function (id, item) {
        $('#' + id).click(function () {
            if (required(item[1], item[2])) {
                sendAndReload(page(), {requesttype: item[0], selectedvalue: $.trim($(item[1]).val())});
            }
        });
    });
    $.each(timeOks, function (id, item) {
        $('#' + id).click(function () {
            send(page(), {requesttype: item[0], selectedvalue: $(item[2]).val()}).done(function () {
                sendAndReload(page(), {requesttype: item[1], selectedvalue: $(item[3]).val()});
            });
        });
    });
    $.each(switches, function (id, type) {
        $('#' + id).change(function () {
            send(page(), {requesttype: type, selectedvalue: this.checked});
        });
    });
    $('input[name=chackallnames]').each(function () {
        markAllBox(this.id);
    });

    // Booking display: the layout tabs, the field selects and the font size.
    $('a[data-toggle=tab][href^="#booking"]').on('shown.bs.tab', function () {
        sendAndReload(page(), {requesttype: 'prefbookingcurrentpreview', selectedvalue: $(this).parent().index()});
    });
    $('select[name^=bookingfield], select[name=bookingTextSize]').change(function () {
        send(page(), {requesttype: this.name, selectedvalue: this.value});
    });
    $('select[name^=visitorcustomefield]').change(function () {
        send('/Visitor', {requesttype: this.name, selectedvalue: this.value});
    });

    // Advertisement images.
    [1, 2, 3, 4].forEach(function (n) {
        $('#prefAd' + n + 'Upload').change(function () {
            readImage(this, function (image) {
                $('#uploadProgreeAd' + n).show();
                sendAndReload(page(), {requesttype: 'prefad' + n + 'upload', selectedvalue: image});
            });
        });
    });

    // Exhibition.
    $('#exhibitionDisplayOk').click(function () {
        sendAndReload(page(), {
            requesttype: 'exhibitiondisplay', selectedvalue: $('#chkExhibitionDisplay').prop('checked'),
            isdisplay: $('#radioOccupied').prop('checked') ? 2 : 1
        });
    });
    $('#exhibitionSlotDisplayOk').click(function () {
        sendAndReload(page(), {requesttype: 'exhibitionslotdisplay', selectedvalue: $('#radioSlotDisplayFilled').prop('checked')});
    });
    $('#exhibitionSlotTextOk').click(function () {
        var green = required('#greenLegends', '#spanGreenLegend'), orange = required('#orangeLegends', '#spanOrangeLegend'),
            red = required('#redLegends', '#spanRedLegend');
        if (green && orange && red) {
            sendAndReload(page(), {
                requesttype: 'exhibitionlegends', greenlegends: $.trim($('#greenLegends').val()),
                orangelegends: $.trim($('#orangeLegends').val()), redlegends: $.trim($('#redLegends').val())
            });
        }
    });
    $('#exhibitionSlotTextRESET').click(function () {
        $('#greenLegends').val($('#hdnGreenLegends').val());
        $('#orangeLegends').val($('#hdnOrangeLegends').val());
        $('#redLegends').val($('#hdnRedLegends').val());
        $('#spanGreenLegend, #spanOrangeLegend, #spanRedLegend').text('');
    });

    // Visitor.
    $('#visitorClearOk').click(function () {
        sendAndReload(page(), {
            requesttype: 'clearvisitorinfo', selectedvalue: $('#chkClearVisitor').prop('checked'),
            selectedminute: $('#prefclearvism').val(), selectedsecond: $('#prefclearviss').val()
        });
    });
    $('input[name=profilepicture]').change(function () {
        var custom = radioValue('profilepicture') === '2';
        $('#divProfileImage').toggleClass('display-image-block', custom).toggleClass('display-image', !custom);
    });
    $('#prefAd5Upload').change(function () {
        readImage(this, function (image) {
            profileImage = image;
            showProfileImage(image);
        });
    });
    $('#visitorProfilePictureOk').click(function () {
        var data = {requesttype: 'profilepicture', selectedvalue: radioValue('profilepicture')};
        if (profileImage !== null) {
            data.selectedimage = profileImage;
        }
        sendAndReload(page(), data);
    });

    // Configuration.
    $('#configurationOk').click(function () {
        if (required('#webservice', '#spanWebserviceError') & required('#code', '#spanCodeError')) {
            var values = configValues();
            pollValidation({
                requesttype: 'validateconfig', webserviceurl: values.webserviceurl, webshopid: values.webshopid,
                webshoppassword: values.webshoppassword
            }, 60);
        }
    });

    // Apply (saves every change and restarts the app), Restart.
    $('#applySettings').click(function () {
        var data = {requesttype: 'applysetting'};
        if ($('#webservice').length) {
            if (!(required('#webservice', '#spanWebserviceError') & required('#code', '#spanCodeError'))) {
                return;
            }
            $.extend(data, configValues());
        }
        send('/Configuration', data).done(function (answer) {
            alert(answer);
            afterRestart();
        });
    });
    $('#restartApplication').click(function () {
        send('/Configuration', {requesttype: 'restartapplication'}).done(afterRestart);
    });
});
