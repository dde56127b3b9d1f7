// Client side of the web framework: requests to the pages, the scripts they answer (ResponseScript), messages,
// dialogs, desktop pages, grids, tabs and controls. Every page loads it; the functions are called on the top window.
(function (g) {
  'use strict';

  g.TargetTypeSelf = 'Self';
  g.TargetTypeBlank = 'Blank';
  g.TargetTypeParent = 'Parent';
  g.TargetTypeTop = 'Top';
  g.TargetTypeIFrame = 'IFrame';
  g.TargetTypeDialog = 'Dialog';
  g.TargetTypeSubmit = 'Submit';

  function doc(w) {
    return (w && w.document) || document;
  }

  // Elements that a window registers (caldedex.addGlobalElement) are found there also by the answers of other windows.
  var globals = {};
  function byId(w, id) {
    if (id === null || id === undefined) return null;
    var d = doc(w);
    var o = globals[id];
    return d.getElementById(id) || (d.getElementsByName(id).length ? d.getElementsByName(id)[0] : null)
      || (o && o !== w && !o.closed ? byId(o, id) : null);
  }

  // The values of every named control of the window (checked boxes only), as URL-encoded pairs; a bare input or select
  // that pages write with an id only (HTMLInput, HTMLSelect) goes by its id, unless a named control of the window has it.
  // A button of a grid's toolbar (cn) acts on the selected row: the row's values go first, winning over a toolbar filter
  // of the same name (the SMS list's empty Distribuidor), as the row's selection sends them.
  function formData(w, cn) {
    var pairs = [];
    var controls = doc(w).querySelectorAll('input[name], select[name], textarea[name], input[id]:not([name]), select[id]:not([name])');
    for (var i = 0; i < controls.length; i++) {
      var c = controls[i];
      if (c.disabled || c.type === 'file' || c.type === 'button') continue;
      if ((c.type === 'checkbox' || c.type === 'radio') && !c.checked) continue;
      if (!c.name) {
        if (doc(w).getElementsByName(c.id).length) continue;
        pairs.push(encodeURIComponent(c.id) + '=' + encodeURIComponent(c.value));
        continue;
      }
      if (c.tagName === 'SELECT' && c.multiple) {
        var all = c.classList.contains('relationdestiny');
        for (var j = 0; j < c.options.length; j++) {
          if (all || c.options[j].selected) pairs.push(encodeURIComponent(c.name) + '=' + encodeURIComponent(c.options[j].value));
        }
        continue;
      }
      pairs.push(encodeURIComponent(c.name) + '=' + encodeURIComponent(c.value));
    }
    // The values of the selected row of each grid, by column name.
    var row = [];
    var selected = doc(w).querySelectorAll('table.grid tr.selected td[data-name]');
    for (var k = 0; k < selected.length; k++) {
      row.push(encodeURIComponent(selected[k].getAttribute('data-name')) + '=' + encodeURIComponent(selected[k].textContent));
    }
    return (cn && cn.tagName === 'BUTTON' && cn.closest('.gridheader') ? row.concat(pairs) : pairs.concat(row)).join('&');
  }

  function withParameters(url, parameters) {
    if (!parameters) return url;
    return url + (url.indexOf('?') < 0 ? '?' : '&') + parameters;
  }

  // An address that names a folder is written from the application's root (the folder above this script's scripts/);
  // a page's bare name is beside the calling page.
  var root = document.currentScript ? new URL('..', document.currentScript.src).href : null;
  function absolute(w, url) {
    try {
      return new URL(url, root && /^[^\/?#]*\//.test(url) ? root : doc(w).baseURI).href;
    } catch (e) {
      return url;
    }
  }

  // Runs the script of a response with w (calling window) and cn (calling element) in scope.
  function run(w, cn, script) {
    if (!script) return;
    try {
      new Function('w', 'cn', script)(w || window, cn || null);
    } catch (e) {
      if (g.console) g.console.error(e, script);
      g.messageClean(w, cn);
      g.messageTitle(w, cn, 'Error');
      g.messageAdd(w, cn, 'error', 'Error al procesar la respuesta: ' + e.message);
      g.messageShow(w, cn);
    }
  }

  function requested(w, cn, xhr, container) {
    var type = xhr.getResponseHeader('Content-Type') || '';
    if (xhr.status !== 200) {
      g.messageClean(w, cn);
      g.messageTitle(w, cn, 'Error');
      g.messageAdd(w, cn, 'error', 'La petición no pudo atenderse (' + xhr.status + ').');
      g.messageShow(w, cn);
    } else if (type.indexOf('javascript') >= 0) {
      run(w, cn, xhr.responseText);
    } else if (type.indexOf('html') >= 0 && xhr.responseText && container && byId(w, container)) {
      var body = /<body[^>]*>([\s\S]*)<\/body>/i.exec(xhr.responseText);
      g.setContainerContent(w, cn, container, body ? body[1] : xhr.responseText);
    } else if (type.indexOf('html') >= 0 && xhr.responseText) {
      var d = doc(w);
      d.open();
      d.write(xhr.responseText);
      d.close();
    }
  }

  // A modal dialog's requests also carry the parameters that it was opened with (the record it shows), unless its
  // controls or the request's address name them.
  function withOpening(w, url, data) {
    var f = w && w.frameElement;
    if (!f || f.className !== 'modalframe') return data;
    var named = {};
    (data + '&' + (url.split('?')[1] || '')).split('&').forEach(function (p) {
      named[decodeURIComponent(p.split('=')[0])] = true;
    });
    var opening = w.location.search.substring(1).split('&');
    for (var i = 0; i < opening.length; i++) {
      var name = decodeURIComponent(opening[i].split('=')[0].replace(/\+/g, ' '));
      if (opening[i] && !named[name]) data += (data ? '&' : '') + opening[i];
    }
    return data;
  }

  // A request of the calling window; submit(url) posts the window's controls (and extra parameters, first: they win over
  // controls of the same name, as the url's own do) to the url, with
  // the calling control's name (else id) as RequestControlId unless the parameters or the url name one.
  g.createRequest = function (w, cn, silent, container) {
    return {
      submit: function (url, parameters) {
        var data = formData(w, cn);
        var control = cn && cn.getAttribute ? cn.getAttribute('name') || cn.id : null;
        if (container) data += (data ? '&' : '') + 'ResponseContainerId=' + encodeURIComponent(container);
        if (parameters) data = parameters + (data ? '&' + data : '');
        if (control && !/(^|&)RequestControlId=/.test((parameters || '') + '&' + (url.split('?')[1] || ''))) {
          data += (data ? '&' : '') + 'RequestControlId=' + encodeURIComponent(control);
        }
        data = withOpening(w, url, data);
        var xhr = new XMLHttpRequest();
        xhr.open('POST', absolute(w, url), true);
        xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded; charset=UTF-8');
        xhr.onreadystatechange = function () {
          if (xhr.readyState === 4) {
            if (!silent) g.hideWaiting();
            requested(w, cn, xhr, container);
          }
        };
        if (!silent) g.showWaiting();
        xhr.send(data);
      }
    };
  };

  // A frame's button does not post while a required control of its frame that the user sees is empty: says which.
  function requiredEmpty(w, cn) {
    var header = cn && cn.closest && cn.closest('.frameheader');
    var controls = header ? header.parentNode.querySelectorAll('[required]') : [];
    for (var i = 0; i < controls.length; i++) {
      var c = controls[i];
      if (c.disabled || c.value || !c.getClientRects().length) continue;
      var label = doc(w).querySelector('label[for="' + c.id + '"]');
      g.messageClean(w, cn);
      g.messageAdd(w, cn, 'alert', (label ? label.textContent.replace(/ \*$/, '') : c.name) + ' es un dato requerido.');
      g.messageShow(w, cn);
      return true;
    }
    return false;
  }

  g.submitRequest = function (w, cn, url, silent, confirmText) {
    if (!silent && requiredEmpty(w, cn)) return;
    if (confirmText && !g.confirm(confirmText)) return;
    if (cn && cn.closest) {
      var grid = cn.closest('table[data-required="true"]');
      if (grid && !grid.querySelector('tr.selected')) {
        g.messageClean(w, cn);
        g.messageAdd(w, cn, 'alert', 'Seleccione un registro.');
        g.messageShow(w, cn);
        return;
      }
    }
    g.createRequest(w, cn, !!silent).submit(url);
  };

  g.silentRequest = function (w, cn, url, container) {
    var p = cn && cn.getAttribute && cn.getAttribute('data-parameters');
    g.createRequest(w, cn, true, container).submit(url, p ? p.replace(/^\?/, '') : null);
  };

  g.submitFrom = function (w, cn, url, silent) {
    g.submitRequest(w, cn, url, silent);
  };

  g.submitTo = function (w, cn, url, silent, container) {
    if (!silent && requiredEmpty(w, cn)) return;
    g.createRequest(w, cn, !!silent, container).submit(url);
  };

  // Adds a row (of the type: "Order", "Filtro") to a list of a form: posts the window's controls to the url, whose
  // answer redraws the list in the container.
  g.addOrders = function (w, type, url, container) {
    g.createRequest(w, null, false, container).submit(url, 'Tipo=' + encodeURIComponent(type || ''));
  };

  g.submit = function (url) {
    g.submitRequest(window, null, url, false);
  };

  // Opens the url where the target says; submit sends the window's controls with it. An answer that hid its own dialog
  // first (hideModalDialog) goes on in the window that opened the dialog.
  g.navigateTo = function (w, cn, url, target, submit, frame, title) {
    w = w || window;
    if (hidden && hidden.window === w) w = hidden.opener;
    if (submit) url = withParameters(url, formData(w, cn));
    url = absolute(w, url);
    switch (target) {
      case 'Top': g.location.href = url; break;
      case 'Parent': (w.parent || w).location.href = url; break;
      case 'Blank': g.open(url, '_blank'); break;
      case 'IFrame':
        var f = byId(w, frame) || byId(g, frame);
        if (f) f.src = url; else w.location.href = url;
        break;
      case 'Dialog': g.openModalDialog(w, cn, title || '', url, 0, 0, false); break;
      case 'Submit': g.submitRequest(w, cn, url, false); break;
      default: w.location.href = url;
    }
  };

  g.openNewWindow = function (w, cn, url, left, top, width, height) {
    var features = width ? 'left=' + left + ',top=' + top + ',width=' + width + ',height=' + height : '';
    g.open(absolute(w, url), '_blank', features);
  };

  // Answer of a drill down: into a container of the window, a dialog or a new window.
  g.drillDown = function (w, cn, title, url, type, container) {
    if (type === 'Dialog') g.openModalDialog(w, cn, title, url, 0, 0, false);
    else if (type === 'Window') g.open(absolute(w, url), '_blank');
    else g.createRequest(w, cn, false, container || 'MainFrameInformationDisplay').submit(url);
  };

  // Waiting mark --------------------------------------------------------------------------------------------------
  var waiting = 0;
  g.showWaiting = function () {
    waiting++;
    document.body && document.body.classList.add('waiting');
  };
  g.hideWaiting = function () {
    waiting = Math.max(0, waiting - 1);
    if (!waiting && document.body) document.body.classList.remove('waiting');
  };

  // Messages ------------------------------------------------------------------------------------------------------
  var message = {title: '', lines: [], buttons: []};

  g.messageClean = function () {
    message = {title: '', lines: [], buttons: []};
  };
  g.messageTitle = function (w, cn, title) {
    message.title = title;
  };
  g.messageAdd = function (w, cn, type, text) {
    message.lines.push({type: type, text: text});
  };
  g.messageButton = function (w, cn, image, text, url, modal, title) {
    message.buttons.push({image: image, text: text, url: url, modal: modal, title: title, w: w, cn: cn});
  };
  g.messageShow = function () {
    var d = document;
    var box = d.getElementById('MessageDialog');
    if (!box) {
      box = d.createElement('div');
      box.id = 'MessageDialog';
      box.className = 'messagedialog';
      d.body.appendChild(box);
    }
    box.innerHTML = '';
    var panel = d.createElement('div');
    panel.className = 'messagepanel';
    var title = d.createElement('div');
    title.className = 'messagetitle';
    title.innerHTML = message.title || '';
    panel.appendChild(title);
    message.lines.forEach(function (l) {
      var p = d.createElement('div');
      p.className = 'message' + l.type;
      p.innerHTML = l.text;
      panel.appendChild(p);
    });
    var bar = d.createElement('div');
    bar.className = 'messagebuttons';
    var shown = message;
    shown.buttons.forEach(function (b) {
      var button = d.createElement('button');
      button.type = 'button';
      button.innerHTML = (b.image ? '<img src="' + b.image + '" alt=""> ' : '') + (b.text || '');
      button.onclick = function () {
        g.messageHide();
        if (!b.url) return;
        if (b.url.indexOf('javascript:') === 0) run(b.w, b.cn, b.url.substring(11));
        else if (b.modal) g.openModalDialog(b.w, b.cn, b.title || b.text, b.url, 0, 0, false);
        else g.submitRequest(b.w, b.cn, b.url, false);
      };
      bar.appendChild(button);
    });
    if (!shown.buttons.length) {
      var ok = d.createElement('button');
      ok.type = 'button';
      ok.id = 'MessageDialogOk';
      ok.innerHTML = 'Aceptar';
      ok.onclick = g.messageHide;
      bar.appendChild(ok);
    }
    panel.appendChild(bar);
    box.appendChild(panel);
    box.style.display = 'block';
    g.messageClean(); // the next answer shows only its own messages
  };
  g.messageHide = function () {
    var box = document.getElementById('MessageDialog');
    if (box) box.style.display = 'none';
  };

  // Modal dialogs (a stack of frames over the top window) ---------------------------------------------------------
  // The dialog's url carries the calling window's controls after its own parameters, unless submit is false.
  var dialogs = [];
  g.openModalDialog = function (w, cn, title, url, width, height, submit) {
    if (submit !== false) url = withParameters(url, formData(w, cn));
    var d = document;
    var overlay = d.createElement('div');
    overlay.className = 'modaldialog';
    var panel = d.createElement('div');
    panel.className = 'modalpanel';
    panel.style.width = width ? width + 'px' : '80%';
    panel.style.height = height ? (height + 40) + 'px' : '80%';
    var bar = d.createElement('div');
    bar.className = 'modaltitle';
    bar.innerHTML = '<span></span><button type="button" class="modalclose" title="Cerrar">&times;</button>';
    bar.firstChild.innerHTML = title || '';
    bar.lastChild.onclick = function () {
      g.hideModalDialog();
    };
    var frame = d.createElement('iframe');
    frame.className = 'modalframe';
    frame.src = absolute(w, url);
    panel.appendChild(bar);
    panel.appendChild(frame);
    overlay.appendChild(panel);
    d.body.appendChild(overlay);
    dialogs.push({overlay: overlay, opener: w, window: frame.contentWindow});
  };
  var hidden = null;
  g.hideModalDialog = function () {
    var last = dialogs.pop();
    if (last) last.overlay.parentNode.removeChild(last.overlay);
    hidden = last || hidden;
  };
  // The window that opened the dialog of w (also once hidden, as its save's answer hides it first); null outside a dialog.
  function openerOf(w) {
    var all = dialogs.concat(hidden ? [hidden] : []);
    for (var i = 0; i < all.length; i++) if (all[i].window === w) return all[i].opener;
    return null;
  }
  g.closeModalReference = function () {
    g.hideModalDialog();
  };
  g.dialog = {hide: g.hideModalDialog};

  // Desktop pages (tabs of the desktop, each an iframe) -----------------------------------------------------------
  var pages = [];
  function desktop() {
    return document.getElementById('DesktopPages');
  }
  function activatePage(page) {
    pages.forEach(function (p) {
      p.tab.classList.toggle('active', p === page);
      p.frame.style.display = p === page ? 'block' : 'none';
    });
  }
  function pageOf(w) {
    for (var i = 0; i < pages.length; i++) {
      if (pages[i].frame.contentWindow === w) return pages[i];
    }
    return null;
  }
  g.openDesktopPage = function (w, cn, title, url, closeable, reload, closeURL, requestOnClose) {
    var container = desktop();
    if (!container) {
      g.open(absolute(w, url), '_blank');
      return;
    }
    var href = absolute(w, url);
    for (var i = 0; i < pages.length; i++) {
      if (pages[i].title === title && title) {
        if (reload || pages[i].frame.contentWindow.location.href !== href) pages[i].frame.src = href;
        activatePage(pages[i]);
        return;
      }
    }
    var page = {title: title, opener: pageOf(w), closeURL: requestOnClose && closeURL ? closeURL : null};
    page.tab = document.createElement('span');
    page.tab.className = 'desktoptab';
    page.tab.innerHTML = '<span></span>' + (closeable === false ? '' : '<b class="desktoptabclose" title="Cerrar">&times;</b>');
    page.tab.firstChild.innerHTML = title || '';
    page.tab.onclick = function (e) {
      if (e.target.className === 'desktoptabclose') g.closeDesktopPage(page.frame.contentWindow);
      else activatePage(page);
    };
    page.frame = document.createElement('iframe');
    page.frame.className = 'desktopframe';
    page.frame.src = href;
    document.getElementById('DesktopTabs').appendChild(page.tab);
    container.appendChild(page.frame);
    pages.push(page);
    activatePage(page);
  };
  g.desktopPageNavigateTo = function (w, cn, url) {
    var page = pageOf(w) || pages[pages.length - 1];
    if (page) page.frame.src = absolute(w, url); else w.location.href = absolute(w, url);
  };
  g.closeDesktopPage = function (w) {
    if (dialogs.length && dialogs[dialogs.length - 1].overlay.querySelector('iframe').contentWindow === w) {
      g.hideModalDialog();
      return;
    }
    var page = pageOf(w);
    if (!page) return;
    page.tab.parentNode.removeChild(page.tab);
    page.frame.parentNode.removeChild(page.frame);
    pages.splice(pages.indexOf(page), 1);
    if (pages.length) activatePage(page.opener && pages.indexOf(page.opener) >= 0 ? page.opener : pages[pages.length - 1]);
    if (page.closeURL) g.silentRequest(window, null, page.closeURL);
  };
  g.reloadDesktopParentPage = function (w) {
    var page = pageOf(w);
    var dialog = dialogs.length ? dialogs[dialogs.length - 1] : null;
    var parent = page && page.opener ? page.opener.frame.contentWindow : (dialog ? dialog.opener : null);
    if (parent && parent.location) parent.location.reload();
  };
  g.MainFrame = {hidePanel: function () {
    var p = document.getElementById('DesktopMenu');
    if (p) p.style.display = 'none';
  }};

  // Controls of the calling window --------------------------------------------------------------------------------
  var activeControl = null;
  var activeObject = null;
  var gridRow = null;

  g.setControlValue = function (w, cn, id, value) {
    var d = doc(w);
    var group = d.getElementsByName(id);
    var c = d.getElementById(id);
    if (group.length > 1 || (group.length === 1 && (group[0].type === 'radio' || group[0].type === 'checkbox'))) {
      for (var i = 0; i < group.length; i++) {
        if (group[i].type === 'radio' || group[i].type === 'checkbox') group[i].checked = String(group[i].value) === String(value);
        else group[i].value = value;
      }
      return;
    }
    c = c || group[0];
    if (!c) return;
    if ('value' in c && /INPUT|SELECT|TEXTAREA/.test(c.tagName)) {
      c.value = c.type === 'date' ? String(value).substring(0, 10) : value;
      if (c.type === 'date') g.dateChanged(c);
      var editor = d.getElementById(id + 'Content');
      if (editor && editor.isContentEditable) editor.innerHTML = value;
    } else {
      c.innerHTML = value;
    }
  };
  g.setActiveControl = function (w, cn, id) {
    activeControl = byId(w, id);
  };
  g.cleanOptions = function () {
    if (activeControl && activeControl.options) activeControl.options.length = 0;
  };
  g.addOption = function (w, cn, value, text) {
    if (!activeControl || !activeControl.options) return;
    var o = doc(w).createElement('option');
    o.value = value;
    o.innerHTML = text;
    activeControl.appendChild(o);
  };
  g.selectOption = function (w, cn, value) {
    if (activeControl) activeControl.value = value;
  };
  g.setControlProperty = function (w, cn, id, property, value) {
    var c = byId(w, id);
    if (c) c[property] = value;
  };
  g.setAttributeTo = function (w, cn, id, attribute, value) {
    var c = byId(w, id);
    if (c) c.setAttribute(attribute, value);
  };
  g.setStyleTo = function (w, cn, id, property, value) {
    var c = byId(w, id);
    if (c) c.style[property.replace(/-([a-z])/g, function (m, l) { return l.toUpperCase(); })] = value;
  };
  g.setDisplay = function (w, cn, id, visible) {
    var c = byId(w, id);
    if (c) c.style.display = visible ? '' : 'none';
  };
  g.scrollIntoView = function (w, cn, id) {
    var c = byId(w, id);
    if (c) c.scrollIntoView();
  };

  // Sets the HTML of a container and runs the scripts it holds; a dialog's answer (not a clean) reaches its opener's container.
  g.setContainerContent = function (w, cn, id, html) {
    var c = byId(w, id);
    if (!c && html && openerOf(w) && byId(openerOf(w), id)) return g.setContainerContent(openerOf(w), cn, id, html);
    if (!c) return;
    w = c.ownerDocument.defaultView || w;
    // a layout's row (addRow().setId) takes a table or a layout in one cell, as the page built it
    if (c.tagName === 'TR' && html && !/^\s*<t[dh][\s>]/i.test(html)) html = '<td>' + html + '</td>';
    c.innerHTML = html;
    var side = html && c.closest('.frameinformationcell'); // an information frame kept hidden until filled
    if (side) side.style.display = '';
    var scripts = c.getElementsByTagName('script');
    for (var i = 0; i < scripts.length; i++) {
      if (scripts[i].src) {
        var s = doc(w).createElement('script');
        s.src = scripts[i].src;
        doc(w).head.appendChild(s);
      } else {
        try {
          (w || window).eval(scripts[i].text);
        } catch (e) {
          if (g.console) g.console.error(e);
        }
      }
    }
  };
  g.setContainerContentBase64 = function (w, cn, id, base64) {
    var bytes = atob(base64);
    var text = decodeURIComponent(Array.prototype.map.call(bytes, function (c) {
      return '%' + ('00' + c.charCodeAt(0).toString(16)).slice(-2);
    }).join(''));
    g.setContainerContent(w, cn, id, text);
  };
  g.setContainerContentFromElement = function (w, cn, id) {
    if (cn) g.setContainerContent(w, cn, id, cn.innerHTML);
  };
  // Empties the window's forms for the next record; the id names the control that takes the focus.
  g.cleanForm = function (w, cn, id) {
    var forms = doc(w).forms;
    for (var i = 0; i < forms.length; i++) forms[i].reset();
    var c = byId(w, id);
    if (c && c.focus) c.focus();
  };
  g.setTooltipValue = function (w, cn, id, value) {
    var c = document.getElementById(id + 'Tooltip') || document.getElementById(id);
    if (c) {
      c.innerHTML = value;
      c.style.display = String(value) === '0' ? 'none' : '';
    }
  };
  g.setTreeItemTitle = function (w, cn, title, item) {
    var c = byId(w, item);
    if (c) c.innerHTML = title;
  };
  // The value of a parameter of the request that an element sends (its onclick URL).
  g.getParameter = function (cn, name) {
    var text = (cn && cn.getAttribute && (cn.getAttribute('onclick') || cn.getAttribute('data-parameters'))) || '';
    var m = new RegExp('[?&]' + name + '=([^&\'"]*)').exec(text);
    return m ? decodeURIComponent(m[1].replace(/\+/g, ' ')) : '';
  };

  // Dates: the date input keeps its hidden Year, Month and Day parts in step.
  g.dateChanged = function (input) {
    var d = input.ownerDocument;
    var parts = (input.value || '').split('-');
    ['Year', 'Month', 'Day'].forEach(function (p, i) {
      var h = d.getElementById(input.id + p);
      if (h) h.value = parts.length === 3 ? String(parseInt(parts[i], 10)) : '';
    });
  };

  // Frames, tabs and editors --------------------------------------------------------------------------------------
  g.swapFrame = function (header) {
    var body = header.nextElementSibling;
    while (body && !/framebody|accordionpanel|framecolumns/.test(body.className)) body = body.nextElementSibling;
    if (body) body.style.display = body.style.display === 'none' ? '' : 'none';
  };
  g.activateTab = function (w, cn, id, index) {
    var d = doc(w);
    var tabs = d.getElementById(id);
    if (!tabs) return;
    var strip = tabs.querySelectorAll('.tabstrip > .tab');
    var pagesOf = tabs.querySelectorAll('.tabpages > .tabpage');
    for (var i = 0; i < pagesOf.length; i++) {
      pagesOf[i].style.display = i === index ? '' : 'none';
      if (strip[i]) strip[i].classList.toggle('active', i === index);
    }
    if (pagesOf[index] && pagesOf[index].getAttribute('data-url')) g.loadTab(w, pagesOf[index].id);
  };
  g.loadTab = function (w, pageId) {
    var page = doc(w).getElementById(pageId);
    if (page) g.createRequest(w, page, true, pageId).submit(page.getAttribute('data-url'));
  };
  // Forms in steps (StepForm): direction -1 back, 1 next, 0 shows the current step again
  g.stepFormMove = function (w, cn, id, direction) {
    var d = doc(w);
    var form = d.getElementById(id);
    if (!form) return;
    var pagesOf = form.querySelectorAll('.steppages > .steppage');
    var strip = form.querySelectorAll('.stepstrip > .step');
    var current = d.getElementById(id + 'CurrentStep');
    var index = Math.min(Math.max(parseInt(current.value, 10) - 1 + direction, 0), pagesOf.length - 1);
    for (var i = 0; i < pagesOf.length; i++) {
      pagesOf[i].style.display = i === index ? '' : 'none';
      if (strip[i]) strip[i].classList.toggle('active', i === index);
    }
    current.value = index + 1;
    d.getElementById(id + 'Step').value = index + 1;
    d.getElementById(id + 'StepDirection').value = direction;
    var page = pagesOf[index];
    if (page && page.getAttribute('data-url')) g.createRequest(w, cn || page, true, page.id).submit(page.getAttribute('data-url'));
    else if (form.getAttribute('data-state')) g.silentRequest(w, cn || form, form.getAttribute('data-state'));
  };
  g.stepFormFinish = function (w, cn, id) {
    var d = doc(w);
    var form = d.getElementById(id);
    if (!form) return;
    var index = parseInt(d.getElementById(id + 'CurrentStep').value, 10) - 1;
    var page = form.querySelectorAll('.steppages > .steppage')[index];
    var url = page && page.getAttribute('data-submit') ? page.getAttribute('data-submit') : form.getAttribute('data-action');
    if (url) g.submitRequest(w, cn, url);
  };
  g.editorCommand = function (w, id, command, value) {
    var d = doc(w);
    var content = d.getElementById(id + 'Content');
    if (content) content.focus();
    d.execCommand(command, false, value);
    var hidden = d.getElementById(id);
    if (hidden && content) hidden.value = content.innerHTML;
  };

  // Grids: the active object (a grid's table) and the rows the server adds --------------------------------------
  g.setActiveObject = function (w, cn, id) {
    activeObject = byId(w, id) || (openerOf(w) ? byId(openerOf(w), id) : null);
    gridRow = null;
  };
  g.cleanObject = function () {
    if (!activeObject) return;
    var body = activeObject.tBodies && activeObject.tBodies.length ? activeObject.tBodies[0] : activeObject;
    while (body.rows && body.rows.length) body.deleteRow(0);
  };
  g.addGridRow = function () {
    if (!activeObject) return;
    var body = activeObject.tBodies && activeObject.tBodies.length ? activeObject.tBodies[0] : activeObject;
    gridRow = body.insertRow(-1);
    gridRow.className = body.rows.length % 2 ? 'row' : 'rowalternate';
    gridRow.onclick = function (e) {
      g.selectGridRow(this.ownerDocument.defaultView, this, e);
    };
  };
  g.setGridValue = function (w, cn, value) {
    if (!gridRow) g.addGridRow();
    if (!gridRow) return;
    var cell = gridRow.insertCell(-1);
    cell.className = 'cell';
    cell.innerHTML = value;
    var headers = activeObject.tHead ? activeObject.tHead.rows[0].cells : [];
    var header = headers[cell.cellIndex];
    if (header) {
      cell.setAttribute('data-name', header.getAttribute('data-name') || '');
      cell.style.display = header.style.display;
      cell.style.textAlign = header.style.textAlign;
    }
  };
  g.setGridColumn = function (w, cn, column, value) {
    if (!gridRow) g.addGridRow();
    if (!gridRow) return;
    while (gridRow.cells.length <= column) g.setGridValue(w, cn, '');
    gridRow.cells[column].innerHTML = value;
  };
  g.setGridCell = function (w, cn, row, column, value) {
    if (!activeObject) return;
    var body = activeObject.tBodies && activeObject.tBodies.length ? activeObject.tBodies[0] : activeObject;
    var tr = body.rows[row];
    if (tr && tr.cells[column]) tr.cells[column].innerHTML = value;
  };
  // The script object of a grid (window.<id>).
  g.gridObject = function (w, id) {
    return {
      isARowSelected: function () {
        var t = doc(w).getElementById(id);
        if (t && t.querySelector('tr.selected')) return true;
        g.messageClean(w, null);
        g.messageAdd(w, null, 'alert', 'Seleccione un registro.');
        g.messageShow(w, null);
        return false;
      }
    };
  };
  // A cell of a column with a drill-down (its header's data-url) opens the url as the header's data-target says, with the
  // window's controls (the selected row's values among them), the header's parameters, the grid's <id>Row and <id>Column and
  // the cell as RequestControlId (<id>.<row>.<column>).
  function drillDown(w, table, td) {
    var header = td && table.tHead ? table.tHead.rows[0].cells[td.cellIndex] : null;
    var url = header && header.getAttribute('data-url');
    if (!url) return false;
    var p = (header.getAttribute('data-parameters') || '').replace(/^\?/, '');
    var row = td.parentNode.sectionRowIndex;
    url = withParameters(url, (p ? p + '&' : '') + table.id + 'Row=' + row + '&' + table.id + 'Column=' + td.cellIndex
      + '&RequestControlId=' + encodeURIComponent(table.id + '.' + row + '.' + td.cellIndex));
    var target = header.getAttribute('data-target');
    if (target === 'Dialog') g.openModalDialog(w, td, header.textContent, url, header.getAttribute('data-width'), header.getAttribute('data-height'));
    else g.navigateTo(w, td, url, target, target !== 'Submit', null, header.textContent);
    return true;
  }

  // Selects a row; a click on a drill-down cell opens it, else a selection URL gets the row's values (by column).
  g.selectGridRow = function (w, tr, e) {
    var table = tr.closest('table');
    var rows = table.querySelectorAll('tr.selected');
    for (var i = 0; i < rows.length; i++) rows[i].classList.remove('selected');
    tr.classList.add('selected');
    var headers = table.tHead ? table.tHead.rows[0].cells : [];
    var parameters = [];
    for (var j = 0; j < tr.cells.length; j++) {
      var name = tr.cells[j].getAttribute('data-name') || (headers[j] && headers[j].getAttribute('data-name'));
      if (name) parameters.push(encodeURIComponent(name) + '=' + encodeURIComponent(tr.cells[j].textContent));
    }
    tr.setAttribute('data-parameters', '?' + parameters.join('&'));
    if (e && e.target && e.target.closest && drillDown(w, table, e.target.closest('td'))) return;
    var url = table.getAttribute('data-selectionurl');
    if (url) {
      var container = table.getAttribute('data-container');
      // A frame as the container opens the answer in it.
      var frame = byId(w, container);
      if (frame && frame.tagName === 'IFRAME') frame.src = withParameters(absolute(w, url), parameters.join('&'));
      else g.createRequest(w, tr, false, container).submit(url, parameters.join('&'));
    }
  };

  // Lists built by a response (look-ups): columns by fours (id, title, alignment, width), rows keyed by a column.
  var list = null;
  g.listCreate = function (w, cn, columns) {
    list = {columns: [], rows: [], key: null};
    for (var i = 0; i + 3 < columns.length; i += 4) {
      list.columns.push({id: columns[i], title: columns[i + 1], align: columns[i + 2], width: columns[i + 3]});
    }
  };
  g.listRow = function (w, cn, key) {
    if (list) list.rows.push({key: key, cells: []});
  };
  g.listCell = function (w, cn, value) {
    if (list && list.rows.length) list.rows[list.rows.length - 1].cells.push(value);
  };
  function escapeHTML(text) {
    return String(text === null || text === undefined ? '' : text).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/"/g, '&quot;');
  }
  g.setContainerContentFromElement = function (w, cn, id) {
    if (!list) return;
    var html = '<table class="list"><thead><tr>';
    list.columns.forEach(function (c) {
      html += '<th style="text-align: ' + c.align + '; width: ' + c.width + ';' + (/^0(%|px)?$/.test(c.width) ? ' display: none;' : '') + '">' + c.title + '</th>';
    });
    html += '</tr></thead><tbody>';
    list.rows.forEach(function (r) {
      html += '<tr onclick="top.listSelect(window, this);">';
      r.cells.forEach(function (v, i) {
        var c = list.columns[i] || {align: 'left', width: ''};
        html += '<td data-name="' + escapeHTML(c.id) + '" style="text-align: ' + c.align + ';' + (/^0(%|px)?$/.test(c.width) ? ' display: none;' : '') + '">' + escapeHTML(v) + '</td>';
      });
      html += '</tr>';
    });
    html += '</tbody></table>';
    var c = byId(w, id);
    if (c) {
      c.innerHTML = html;
      c.style.display = list.rows.length ? 'block' : 'none';
      c.setAttribute('data-key', list.columns.length ? list.columns[0].id : '');
    }
    list = null;
  };

  // Look-up controls: the text is sent to the control's URL; choosing a row of the answer fills the control.
  var lookups = {};
  g.autoComplete = function (w, input, id) {
    clearTimeout(lookups[id]);
    lookups[id] = setTimeout(function () {
      if (!input.value) return;
      g.createRequest(w, input, true, id + 'List').submit(input.getAttribute('data-url'), 'RequestControlId=' + encodeURIComponent(input.name));
    }, 300);
  };
  g.listSelect = function (w, tr) {
    var container = tr.closest('div');
    var id = container.id.replace(/List$/, '');
    var d = doc(w);
    var hidden = d.getElementById(id);
    var text = d.getElementById(id + 'Text');
    var values = {};
    for (var i = 0; i < tr.cells.length; i++) values[tr.cells[i].getAttribute('data-name')] = tr.cells[i].textContent;
    if (hidden) hidden.value = values[container.getAttribute('data-key')] || tr.cells[0].textContent;
    if (text) {
      var column = text.getAttribute('data-textcolumn');
      text.value = column && values[column] !== undefined ? values[column] : tr.cells[Math.min(1, tr.cells.length - 1)].textContent;
      var row = []; // the chosen row's columns go with the window's controls, which win over a column of their name
      for (var k in values) if (k && !byId(w, k)) row.push(encodeURIComponent(k) + '=' + encodeURIComponent(values[k]));
      if (text.getAttribute('data-selectionurl')) g.createRequest(w, text, true).submit(text.getAttribute('data-selectionurl'), row.join('&'));
    }
    container.style.display = 'none';
  };

  // Relation control: moves the chosen (or all) options from one list to the other.
  g.moveOptions = function (w, from, to, all) {
    var d = doc(w);
    var source = d.getElementById(from);
    var destiny = d.getElementById(to);
    for (var i = source.options.length - 1; i >= 0; i--) {
      if (all || source.options[i].selected) destiny.insertBefore(source.options[i], destiny.options[0] || null);
    }
  };

  // Trees: selecting an item shows its information; actions send its parameters to their URL.
  var treeItem = null;
  function treeDisplay(li) {
    var list = li.closest('td.treelist');
    return list ? list.id + 'ContentDisplay' : 'MainFrameInformationDisplay';
  }
  g.treeSelect = function (w, li) {
    var items = li.ownerDocument.querySelectorAll('li.treeitem.selected');
    for (var i = 0; i < items.length; i++) items[i].classList.remove('selected');
    li.classList.add('selected');
    var url = li.getAttribute('data-information');
    if (url) g.createRequest(w, li, true, treeDisplay(li)).submit(url, li.getAttribute('data-parameters'));
  };
  g.treeAction = function (w, img, url) {
    var li = img.closest('li');
    g.createRequest(w, li, false, treeDisplay(li)).submit(url, li.getAttribute('data-parameters'));
  };
  g.addTreeItem = function (w, cn, id, image, title, tooltip, parent) {
    var d = doc(w);
    var parentItem = d.getElementById(parent);
    var ul = parentItem ? parentItem.querySelector('ul') : (activeObject && activeObject.querySelector('ul'));
    if (!ul) return;
    // An item of that id is taken again only from the same list (an edit adding it anew): another tree item may share the id.
    for (treeItem = ul.firstElementChild; treeItem && treeItem.id !== id; treeItem = treeItem.nextElementSibling);
    treeItem = treeItem || d.createElement('li');
    treeItem.id = id;
    treeItem.className = 'treeitem';
    treeItem.setAttribute('data-parameters', '');
    treeItem.innerHTML = '<span class="treeitemtitle" onclick="top.treeSelect(window, this.parentNode);"></span><span class="treeactions"></span><ul class="treeitems"></ul>';
    treeItem.firstChild.title = tooltip || '';
    treeItem.firstChild.innerHTML = (image ? '<img src="' + image + '" alt=""> ' : '') + escapeHTML(title);
    ul.appendChild(treeItem);
  };
  g.addTreeParameter = function (w, cn, name, value) {
    if (!treeItem) return;
    var p = treeItem.getAttribute('data-parameters');
    treeItem.setAttribute('data-parameters', (p ? p + '&' : '') + encodeURIComponent(name) + '=' + encodeURIComponent(value));
  };
  g.addTreeAction = function (w, cn, image, title, tooltip, url) {
    if (!treeItem) return;
    var img = doc(w).createElement('img');
    img.className = 'treeaction';
    img.src = image;
    img.alt = title;
    img.title = tooltip;
    img.onclick = function (e) {
      e.stopPropagation();
      g.treeAction(w, img, url);
    };
    treeItem.querySelector('.treeactions').appendChild(img);
  };
  g.setTreeItemData = function (w, cn, name, url) {
    if (treeItem) treeItem.setAttribute('data-' + name, url);
  };

  // Upload of files: posts the chosen files (multipart) and runs the answer if it is a script (an HTML page is not written over the form).
  g.uploadFiles = function (w, input, url) {
    var data = new FormData();
    for (var i = 0; i < input.files.length; i++) data.append(input.name, input.files[i]);
    var xhr = new XMLHttpRequest();
    xhr.open('POST', absolute(w, url), true);
    xhr.onreadystatechange = function () {
      if (xhr.readyState === 4) {
        g.hideWaiting();
        // Each file stored is listed under the control with the RequestFileName that the form's pages read.
        for (var j = 0; xhr.status === 200 && j < input.files.length; j++) {
          var item = doc(w).createElement('div');
          item.className = 'uploadedfile';
          item.innerHTML = '<input type="hidden" name="RequestFileName">';
          item.firstChild.value = input.files[j].name;
          item.appendChild(doc(w).createTextNode(input.files[j].name));
          (doc(w).getElementById(input.id + 'Files') || input.parentNode).appendChild(item);
        }
        if (xhr.status !== 200 || (xhr.getResponseHeader('Content-Type') || '').indexOf('javascript') >= 0) requested(w, input, xhr);
      }
    };
    g.showWaiting();
    xhr.send(data);
  };
  g.activateRemoveFromList = function (w, id) {
    var list = doc(w).getElementById(id + 'Files');
    if (list) list.classList.toggle('removing');
  };

  // Charts on a canvas: pies/doughnuts take [{label, value, color}], the others {labels, datasets: [{label, data, ...}]}.
  var PALETTE = ['#1f77b4', '#ff7f0e', '#2ca02c', '#d62728', '#9467bd', '#8c564b', '#e377c2', '#7f7f7f', '#bcbd22', '#17becf'];
  function canvasOf(d, id) {
    var c = d.getElementById(id);
    if (!c || !c.getContext) return null;
    var box = c.parentNode.getBoundingClientRect();
    c.width = Math.max(60, box.width || 200);
    c.height = Math.max(60, (box.height || 200) - 10);
    return c;
  }
  function drawPie(d, id, data, hole) {
    var c = canvasOf(d, id);
    if (!c) return null;
    var x = c.getContext('2d');
    var items = Array.isArray(data) ? data : [];
    var total = items.reduce(function (t, i) { return t + (+i.value || 0); }, 0);
    var r = Math.min(c.width, c.height) / 2 - 4;
    var a = -Math.PI / 2;
    items.forEach(function (item, i) {
      var part = total ? (+item.value || 0) / total * Math.PI * 2 : 0;
      x.beginPath();
      x.moveTo(c.width / 2, c.height / 2);
      x.arc(c.width / 2, c.height / 2, r, a, a + part);
      x.closePath();
      x.fillStyle = item.color || PALETTE[i % PALETTE.length];
      x.fill();
      a += part;
    });
    if (hole) {
      x.beginPath();
      x.arc(c.width / 2, c.height / 2, r * 0.5, 0, Math.PI * 2);
      x.fillStyle = '#fff';
      x.fill();
    }
    c.title = items.map(function (i) { return i.label + ': ' + i.value; }).join('\n');
    return {canvas: c, data: data};
  }
  function drawSeries(d, id, data, kind) {
    var c = canvasOf(d, id);
    if (!c) return null;
    var x = c.getContext('2d');
    var labels = (data && data.labels) || [];
    var sets = (data && data.datasets) || [];
    var max = 0;
    sets.forEach(function (s) { (s.data || []).forEach(function (v) { max = Math.max(max, +v || 0); }); });
    max = max || 1;
    var n = Math.max(1, labels.length);
    var w = c.width - 20;
    var h = c.height - 20;
    x.strokeStyle = '#999';
    x.strokeRect(10, 10, w, h);
    sets.forEach(function (s, si) {
      var color = s.borderColor || (Array.isArray(s.backgroundColor) ? null : s.backgroundColor) || PALETTE[si % PALETTE.length];
      (s.data || []).forEach(function (v, i) {
        var f = (+v || 0) / max;
        var fill = Array.isArray(s.backgroundColor) ? s.backgroundColor[i % s.backgroundColor.length] : color;
        if (kind === 'Line' || kind === 'Radar') {
          var px = 10 + (n > 1 ? i * w / (n - 1) : w / 2);
          var py = 10 + h - f * h;
          x.strokeStyle = color;
          if (i === 0) { x.beginPath(); x.moveTo(px, py); } else { x.lineTo(px, py); x.stroke(); }
        } else if (kind === 'HorizontalBar') {
          var bh = h / n / sets.length;
          x.fillStyle = fill;
          x.fillRect(10, 10 + i * h / n + si * bh, f * w, bh - 1);
        } else {
          var bw = w / n / sets.length;
          x.fillStyle = fill;
          x.fillRect(10 + i * w / n + si * bw, 10 + h - f * h, bw - 1, f * h);
        }
      });
    });
    c.title = sets.map(function (s) {
      return s.label + ': ' + (s.data || []).map(function (v, i) { return (labels[i] || '') + ' ' + v; }).join(', ');
    }).join('\n');
    return {canvas: c, data: data};
  }
  ['Bar', 'HorizontalBar', 'Line', 'Radar', 'Polar'].forEach(function (kind) {
    g['create' + kind + 'Chart'] = function (d, id, data) { return drawSeries(d, id, data, kind === 'Polar' ? 'Bar' : kind); };
  });
  g.createPieChart = function (d, id, data) { return drawPie(d, id, data, false); };
  g.createDoughnutChart = function (d, id, data) { return drawPie(d, id, data, true); };
  g.setChartValues = function (w, cn, id, data) {
    var d = doc(w);
    var c = d.getElementById(id);
    if (!c) return;
    if (Array.isArray(data)) drawPie(d, id, data, false); else drawSeries(d, id, data || {}, 'Bar');
  };
  g.cleanChart = function (w, cn, id) {
    var c = byId(w, id);
    if (c && c.getContext) c.getContext('2d').clearRect(0, 0, c.width, c.height);
  };

  // A call card's state images and the reading of its answer (<resultado><error>, <descripcion>).
  g.spinnerImage = '/images/actions/wait0.png';
  g.okImage = '/images/actions/ok.png';
  g.errorImage = '/images/actions/error.png';
  g.getNode = function (node, name) {
    return node ? node.getElementsByTagName(name)[0] || null : null;
  };
  g.getNodeValue = function (node, name) {
    var n = g.getNode(node, name);
    return n ? n.textContent : '';
  };
  g.getNodeNumber = function (node, name) {
    return Number(g.getNodeValue(node, name));
  };

  // Application functions -----------------------------------------------------------------------------------------
  g.caldedex = {
    // Sends the user and password of the login window to verify.html; its answer signs in or shows the error.
    doCompatibilityLogin: function (w) {
      g.submitRequest(w, null, 'verify.html', false);
    },
    open: function (title, url) {
      g.openDesktopPage(window, null, title, url, true, false);
    },
    // Registers an element of the window (a container of its answers) for the answers of the windows that it opens.
    addGlobalElement: function (w, id, replace) {
      if (replace || !globals[id]) globals[id] = w;
    },
    // Dials the link's Telefono through the call manager, in a page titled with the link's Prospecto.
    makeCall: function (w, cn) {
      var p = new URLSearchParams(((cn && cn.getAttribute('data-parameters')) || '').replace(/^\?/, ''));
      g.openDesktopPage(w, cn, 'Llamando a: ' + (p.get('Prospecto') || ''), 'call/manager/call.html?Telefono=' + encodeURIComponent(p.get('Telefono') || '')
        + '&Prospecto=' + encodeURIComponent(p.get('Prospecto') || ''), true, true);
    }
  };
  // The page's application object (scripts.Application replaces it where a page adds that): its dialogs open over the top
  // window with the calling window's controls, also when the calling window's own dialog was hidden just before.
  g.application = {
    openModalDialog: (function (t) {
      return function (w, title, url, width, height, cn) { t.openModalDialog(w, cn, title, url, width || 0, height || 0); };
    })(g.top),
    hidemodaldialog: function () {
      g.top.hideModalDialog();
    }
  };
})(window);
